// Stand-in for the game SDK's bridge factory: it makes the project's own JsBridge.
package ext.game.sdk.core.web.bridge;

import android.app.Activity;

import com.ss.union.web.bridge.JsBridge;

public class JsBridgeFactory {

  private static final JsBridgeFactory INSTANCE = new JsBridgeFactory();

  public static JsBridgeFactory getInstance() {
    return INSTANCE;
  }

  public JsBridge create(Activity activity) {
    return new JsBridge();
  }
}
