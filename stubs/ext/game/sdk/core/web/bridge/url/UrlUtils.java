// Stand-in for the game SDK's URL helpers.
package ext.game.sdk.core.web.bridge.url;

import java.util.Locale;

public class UrlUtils {

  public static boolean isHttpUrl(String url) {
    if (url == null) {
      return false;
    }
    String lower = url.toLowerCase(Locale.ROOT);
    return lower.startsWith("http://") || lower.startsWith("https://");
  }
}
