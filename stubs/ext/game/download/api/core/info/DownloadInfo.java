// Stand-in for the download library's state of one download, handed to a DownloadStatusListener.
package ext.game.download.api.core.info;

public class DownloadInfo {
}
