// Stand-in for the download library's description of a download, handed to onDownloadStart.
package ext.game.download.api.core.task;

public class DownloadModel {
}
