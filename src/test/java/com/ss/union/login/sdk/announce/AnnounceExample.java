/*
 * Runnable example that launches the activity on an announce, an update and an agreement notice.
 * It prints what the first screen shows: the title, the labels of the visible buttons, and the URL
 * in whichever web view is visible. It reuses AnnounceActivityTest's helpers and asserts nothing,
 * so it fails only if launching fails or a listed view is missing or of another class.
 */
package com.ss.union.login.sdk.announce;

import static com.ss.union.login.sdk.announce.AnnounceActivityTest.launch;
import static com.ss.union.login.sdk.announce.AnnounceActivityTest.notice;
import static com.ss.union.login.sdk.announce.AnnounceActivityTest.view;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ss.union.login.sdk.model.Announce;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: the host opens the announcement window on three sample notices. */
@RunWith(RobolectricTestRunner.class)
public class AnnounceExample {

  @Test
  public void start() {
    Announce update = notice(Announce.AnnounceType.UPDATE_VERSION, 2);
    update.downloadUrl = "https://example.com/game.apk";
    update.fileName = "game.apk";
    Announce agreement = notice(Announce.AnnounceType.USER_AGGREMENT, 3);
    agreement.buttonText = "I agree";
    agreement.agreementText = "I have read the user agreement";
    Activity activity = launch(notice(Announce.AnnounceType.ANNOUNCE, 1), update, agreement);

    System.out.println("title: " + ((TextView) view(activity, "announce_title")).getText());
    String buttons = "buttons:";
    // All five ids must resolve in the current layout, since a missing one makes view return null
    // and isShown throw. Only the visible buttons are printed, each as [text].
    for (String id : new String[] {"btn_activity_close", "announce_top_close", "update_btn", "un_update_btn", "agree_btn"}) {
      Button button = view(activity, id);
      buttons += button.isShown() ? " [" + button.getText() + "]" : "";
    }
    System.out.println(buttons);
    // Both web view ids are checked; the visible one shows which panel the first notice uses.
    for (String id : new String[] {"activity_webview", "webview"}) {
      View webView = view(activity, id);
      if (webView.isShown()) {
        System.out.println("loaded: " + shadowOf((WebView) webView).getLastLoadedUrl());
      }
    }
  }
}
