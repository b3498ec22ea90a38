// Stand-in for the download library's listener of one bound download.
package ext.game.download.api.core.task;

import ext.game.download.api.core.info.DownloadInfo;

public interface DownloadStatusListener {

  void onIdle();

  void onDownloadStart(DownloadModel model, DownloadController controller);

  void onDownloadActive(DownloadInfo downloadInfo, int percent);

  void onDownloadPaused(DownloadInfo downloadInfo, int percent);

  void onDownloadFailed(DownloadInfo downloadInfo);

  void onDownloadFinished(DownloadInfo downloadInfo);

  void onInstalled(DownloadInfo downloadInfo);
}
