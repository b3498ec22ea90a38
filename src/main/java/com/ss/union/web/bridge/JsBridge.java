/*
 * Takes URIs coming from a web page and dispatches on their host. A "close" call moves the
 * attached AnnounceFragment to its next notice; anything else is only logged as a warning.
 * setFragment must be called first, or close is treated as unhandled.
 */
package com.ss.union.web.bridge;

import android.app.Fragment;
import android.net.Uri;
import android.webkit.WebView;

import com.ss.union.base.utils.LogUtils;
import com.ss.union.login.sdk.announce.AnnounceFragment;

public class JsBridge {

  private static final String TAG = "JsBridge";

  private WebView webView;
  private Fragment fragment;

  public void setWebView(WebView webView) {
    this.webView = webView;
  }

  public void setFragment(Fragment fragment) {
    this.fragment = fragment;
  }

  public void handleUri(Uri uri) {
    String call = uri.getHost();
    if ("close".equals(call) && fragment instanceof AnnounceFragment) {
      ((AnnounceFragment) fragment).showNextAnnounce();
      return;
    }
    LogUtils.warn(TAG, "unhandled call: " + uri);
  }
}
