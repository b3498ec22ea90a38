// Stand-in for the game SDK's web view settings builder.
package ext.game.sdk.core.web.bridge.settings.webview;

import android.content.Context;
import android.webkit.WebView;

public class WebSettingsBuilder {

  private boolean javaScriptEnabled;

  public static WebSettingsBuilder with(Context context) {
    return new WebSettingsBuilder();
  }

  public WebSettingsBuilder setJavaScriptEnabled(boolean enabled) {
    this.javaScriptEnabled = enabled;
    return this;
  }

  public void apply(WebView webView) {
    webView.getSettings().setJavaScriptEnabled(javaScriptEnabled);
  }
}
