// Stand-in for the download library's handle on a started download, handed to onDownloadStart.
package ext.game.download.api.core.task;

public class DownloadController {
}
