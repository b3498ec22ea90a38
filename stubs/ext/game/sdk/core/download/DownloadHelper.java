// Stand-in for the game SDK's download helper: it keeps each bound download under its id and
// hands the download itself to Android's DownloadManager, the host's download service.
package ext.game.sdk.core.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import ext.game.download.api.core.task.DownloadController;
import ext.game.download.api.core.task.DownloadModel;
import ext.game.download.api.core.task.DownloadStatusListener;

import java.util.HashMap;
import java.util.Map;

public class DownloadHelper {

  private static final DownloadHelper INSTANCE = new DownloadHelper();

  private final Map<Long, Binding> bindings = new HashMap<>();

  public static DownloadHelper getInstance() {
    return INSTANCE;
  }

  public void bind(Activity activity, long id, String url, String fileName, String uri, String extra,
      DownloadStatusListener listener) {
    bindings.put(id, new Binding(activity.getApplicationContext(), url, fileName, listener));
  }

  public void unbind(long id) {
    bindings.remove(id);
  }

  /** Tells each bound listener whose download has not started that it is idle. */
  public void attach(Activity activity, boolean notify) {
    for (Binding binding : bindings.values()) {
      if (!binding.started) {
        binding.listener.onIdle();
      }
    }
  }

  /** Starts the download bound under id: its url is fetched into the app's download folder. */
  public void download(long id, String label, long extValue, long noticeId, String eventType, String extra) {
    Binding binding = bindings.get(id);
    if (binding == null) {
      return;
    }
    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(binding.url))
        .setTitle(binding.fileName)
        .setDestinationInExternalFilesDir(binding.context, Environment.DIRECTORY_DOWNLOADS, binding.fileName);
    DownloadManager manager = (DownloadManager) binding.context.getSystemService(Context.DOWNLOAD_SERVICE);
    manager.enqueue(request);
    binding.started = true;
    binding.listener.onDownloadStart(new DownloadModel(), new DownloadController());
  }

  private static class Binding {

    final Context context;
    final String url;
    final String fileName;
    final DownloadStatusListener listener;
    boolean started;

    Binding(Context context, String url, String fileName, DownloadStatusListener listener) {
      this.context = context;
      this.url = url;
      this.fileName = fileName;
      this.listener = listener;
    }
  }
}
