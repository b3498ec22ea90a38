/*
 * Robolectric tests that drive AnnounceActivity end to end. Each test builds notices with notice()
 * and passes them through the "announces" extra. It then checks the shown views, loaded URLs, the
 * ids stored under AnnounceRecorder.PREFS, logged stats events and DownloadManager requests.
 * Events are read back as log lines under EventReporter.TAG, so assertions match substrings of
 * "category event label json". Helpers resolve views and dimensions by resource name at runtime
 * and idle the main looper after actions, so posted work runs before asserting.
 */
package com.ss.union.login.sdk.announce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.union.login.sdk.model.Announce;
import com.ss.union.sdk.views.CircleWebview;

import ext.game.sdk.core.stat.event.AnnounceRecorder;
import ext.game.sdk.core.stat.event.EventReporter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnnounceActivityTest {

  /**
   * Label, title and page URL all derive from id. For example, id 7 gives "label7", "Notice 7" and
   * ".../notice/7", which later assertions match on.
   */
  static Announce notice(Announce.AnnounceType type, long id) {
    Announce announce = new Announce();
    announce.type = type.value;
    announce.id = id;
    announce.eventLabel = "label" + id;
    announce.title = "Notice " + id;
    announce.pageUrl = "https://example.com/notice/" + id;
    return announce;
  }

  /**
   * setup() takes the activity through create, start, resume and visible; idling afterwards lets
   * any posted fragment work finish before the test looks at views.
   */
  static ActivityController<AnnounceActivity> start(Announce... announces) {
    Intent intent = new Intent().putParcelableArrayListExtra("announces", new ArrayList<>(Arrays.asList(announces)));
    ActivityController<AnnounceActivity> controller = Robolectric.buildActivity(AnnounceActivity.class, intent).setup();
    shadowOf(Looper.getMainLooper()).idle();
    return controller;
  }

  static Activity launch(Announce... announces) {
    return start(announces).get();
  }

  /**
   * The generic return lets callers assign to the expected view class without a cast; a wrong
   * class fails with ClassCastException at the assignment.
   */
  static <T extends View> T view(Activity activity, String name) {
    return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
  }

  /**
   * Idles the main looper because click handlers may post follow-up work, such as showing the next
   * notice.
   */
  static void click(Activity activity, String name) {
    view(activity, name).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Returns the dimension already converted to whole pixels, which is how margins and paddings are
   * compared.
   */
  static int dimen(Activity activity, String name) {
    return activity.getResources().getDimensionPixelSize(
        activity.getResources().getIdentifier(name, "dimen", activity.getPackageName()));
  }

  static String title(Activity activity) {
    return ((TextView) view(activity, "announce_title")).getText().toString();
  }

  /**
   * Joins the message of every line logged under EventReporter.TAG, one per line, so tests can
   * search with contains().
   */
  static String events() {
    StringBuilder lines = new StringBuilder();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventReporter.TAG)) {
      lines.append(item.msg).append('\n');
    }
    return lines.toString();
  }

  static DownloadManager downloadManager(Activity activity) {
    return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
  }

  /**
   * Counts the requests enqueued on the shadow DownloadManager.
   */
  static int downloads(Activity activity) {
    return shadowOf(downloadManager(activity)).getRequestCount();
  }

  @Test
  public void showsFirstNoticeRecordsAndReportsIt() {
    // Of two agreement notices only the first is shown. The test expects its page loaded, its id
    // stored as the set [7], and a window_show event of type authorize_window.
    Activity activity = launch(notice(Announce.AnnounceType.USER_AGGREMENT, 7),
        notice(Announce.AnnounceType.USER_AGGREMENT, 8));

    assertEquals("Notice 7", title(activity));
    assertEquals("https://example.com/notice/7", shadowOf((WebView) view(activity, "webview")).getLastLoadedUrl());
    assertEquals("[7]", activity.getSharedPreferences(AnnounceRecorder.PREFS, Context.MODE_PRIVATE)
        .getStringSet(AnnounceRecorder.SHOWN_IDS, null).toString());
    assertTrue(events().contains("Light_GAME window_show label7 {\"event_type_value\":\"authorize_window\",\"notice_id\":7}"));
  }

  @Test
  public void activityNoticeShowsRoundedPageAndCloseMovesOn() {
    // An ANNOUNCE notice is expected to use the activity panel with a rounded CircleWebview.
    Activity activity = launch(notice(Announce.AnnounceType.ANNOUNCE, 1), notice(Announce.AnnounceType.ANNOUNCE, 2));
    CircleWebview webView = view(activity, "activity_webview");
    Outline outline = new Outline();
    View box = new View(activity);
    box.layout(0, 0, 100, 100);
    // Asks the provider for an outline of a separately laid-out 100x100 view, since only the
    // radius is checked.
    webView.getOutlineProvider().getOutline(box, outline);

    assertTrue(view(activity, "activity_ll").isShown() && webView.getClipToOutline());
    assertEquals(dimen(activity, "lg_tt_ss_circle_webview_redius"), outline.getRadius(), 0);
    // The close button should report window_close for notice 1 and then load notice 2's page.
    click(activity, "btn_activity_close");
    assertTrue(events().contains("window_close label1 {\"event_type_value\":\"activity_window\""));
    assertEquals("https://example.com/notice/2",
        shadowOf((WebView) view(activity, "activity_webview")).getLastLoadedUrl());
  }

  @Test
  public void updateDownloadsOnceAndNotNowMovesOn() {
    Announce update = notice(Announce.AnnounceType.UPDATE_VERSION, 1);
    update.downloadUrl = "https://example.com/game.apk";
    update.fileName = "game.apk";
    Activity activity = launch(update, notice(Announce.AnnounceType.UPDATE_VERSION, 2));

    // Clicked twice, the first time without idling; exactly one enqueued request means the second
    // click must not start another download.
    view(activity, "update_btn").performClick();
    click(activity, "update_btn");
    assertEquals(1, downloads(activity));
    assertEquals(Uri.parse(update.downloadUrl), shadowOf(shadowOf(downloadManager(activity)).getRequest(0)).getUri());
    assertTrue(events().contains("window_click label1 {\"event_type_value\":\"update_window\""));
    // Starting the download is expected to move straight on to notice 2.
    assertEquals("Notice 2", title(activity));

    // With no notice left, "not now" should report non_download for notice 2 and finish the
    // activity.
    click(activity, "un_update_btn");
    assertTrue(events().contains("window_click label2 {\"event_type_value\":\"update_window\",\"notice_id\":2,\"event_value\":\"non_download\"}"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void agreementSwitchDecidesErrorCode() {
    Announce agreement = notice(Announce.AnnounceType.USER_AGGREMENT, 1);
    agreement.buttonText = "I agree";
    agreement.agreementText = "I have read the agreement";
    Activity activity = launch(agreement);

    assertEquals("I agree", ((TextView) view(activity, "agree_btn")).getText().toString());
    assertEquals("I have read the agreement", ((TextView) view(activity, "user_agreement_tv")).getText().toString());
    // Tapping the agreement row should switch the toggle to the deny drawable; agreeing then
    // reports error_code 1 and finishes.
    click(activity, "user_agreement_layout");
    assertEquals(activity.getResources().getIdentifier("tt_ss_deny_user_agreement", "drawable", activity.getPackageName()),
        shadowOf(((ImageView) view(activity, "user_agreement_switch")).getDrawable()).getCreatedFromResId());
    click(activity, "agree_btn");
    assertTrue(events().contains("window_click label1 {\"error_code\":1,"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void backKeyReportsAndMovesOnThenFinishes() {
    Activity activity = launch(notice(Announce.AnnounceType.USER_AGGREMENT, 1), notice(Announce.AnnounceType.ANNOUNCE, 2));

    // The first back press should log window_back and show the ANNOUNCE notice; the second, on the
    // last notice, finishes.
    activity.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(events().contains("window_back label1"));
    assertTrue(view(activity, "activity_ll").isShown());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void pageLoadingSendsNoticeInfoAndRetriesAfterError() {
    Announce agreement = notice(Announce.AnnounceType.USER_AGGREMENT, 1);
    agreement.image = "https://example.com/a.png";
    agreement.content = "text";
    Activity activity = launch(agreement);
    WebView webView = view(activity, "webview");
    WebViewClient client = shadowOf(webView).getWebViewClient();

    // Calls the WebViewClient callbacks directly to play a page load: the spinner shows while
    // loading and hides after finishing.
    client.onPageStarted(webView, agreement.pageUrl, null);
    assertTrue(view(activity, "agree_loading").isShown());
    client.onPageFinished(webView, agreement.pageUrl);
    assertFalse(view(activity, "agree_loading").isShown());
    String script = shadowOf(webView).getLastEvaluatedJavascript();
    // After the load, the page should get noticeInfo with the image and content. The slashes are
    // escaped as a JSONObject writes them, and a device_id follows.
    assertTrue(script, script.startsWith("javascript:ToutiaoJSBridge.noticeInfo({\"image\":\"https:\\/\\/example.com\\/a.png\",\"content\":\"text\""));
    assertTrue(script.contains("\"device_id\":\""));

    // The proxy answers boolean methods such as isForMainFrame with true and the other methods
    // with the notice page's Uri, so the error reads as a main-frame failure of that page.
    WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) true : Uri.parse(agreement.pageUrl));
    client.onReceivedError(webView, request, new WebResourceError() {
      @Override
      public int getErrorCode() {
        return WebViewClient.ERROR_HOST_LOOKUP;
      }

      @Override
      public CharSequence getDescription() {
        return "no host";
      }
    });
    // The error should show the retry view. Clicking it reloads once and swaps back to the
    // spinner.
    assertTrue(view(activity, "agree_loading_retry").isShown());
    click(activity, "agree_loading_retry");
    assertEquals(1, shadowOf(webView).getReloadInvocations());
    assertTrue(view(activity, "agree_loading").isShown() && !view(activity, "agree_loading_retry").isShown());
  }

  @Test
  public void linksLoadInPlaceGoToBridgeOrAreSwallowed() {
    Activity activity = launch(notice(Announce.AnnounceType.USER_AGGREMENT, 1), notice(Announce.AnnounceType.USER_AGGREMENT, 2));
    WebView webView = view(activity, "webview");
    WebViewClient client = shadowOf(webView).getWebViewClient();

    // http(s) links are expected to load in place (false). A market: link is swallowed (true) and
    // leaves notice 1 on screen.
    assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/more"));
    assertTrue(client.shouldOverrideUrlLoading(webView, "market://details"));
    assertEquals("Notice 1", title(activity));
    assertTrue(client.shouldOverrideUrlLoading(webView, "bytedance://close"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Notice 2", title(activity));
  }

  @Test
  public void rotationResizesAgreementPanel() {
    // After a switch to landscape, the agree button's right margin and the bottom panel's bottom
    // padding should equal the landscape dimension resources.
    ActivityController<AnnounceActivity> controller = start(notice(Announce.AnnounceType.USER_AGGREMENT, 1));
    Activity activity = controller.get();
    Configuration config = new Configuration(activity.getResources().getConfiguration());
    config.orientation = Configuration.ORIENTATION_LANDSCAPE;
    controller.configurationChange(config);

    RelativeLayout.LayoutParams button = (RelativeLayout.LayoutParams) view(activity, "agree_btn").getLayoutParams();
    assertEquals(dimen(activity, "lg_tt_ss_announce_agree_margin_left"), button.rightMargin);
    assertEquals(dimen(activity, "lg_tt_ss_announce_agree_margin_bottom"),
        view(activity, "user_agree_bottom_rl").getPaddingBottom());
  }

  @Test
  public void leavingUnbindsDownloadAndDestroysPage() {
    Announce update = notice(Announce.AnnounceType.UPDATE_VERSION, 1);
    update.downloadUrl = "https://example.com/leave.apk";
    update.fileName = "leave.apk";
    Activity activity = launch(update, notice(Announce.AnnounceType.ANNOUNCE, 2));
    WebView webView = view(activity, "webview");

    // "Not now" is expected to move on, unbind the update's download, and destroy and detach the
    // old page.
    click(activity, "un_update_btn");
    // Starts the download under the id the fragment is expected to have used, the absolute hash of
    // the URL. No request shows the binding is gone.
    ext.game.sdk.core.download.DownloadHelper.getInstance()
        .download(Math.abs(update.downloadUrl.hashCode()), "", -1L, 1, "update_window", "");
    assertEquals(0, downloads(activity));
    assertTrue(shadowOf(webView).wasDestroyCalled());
    assertNull(webView.getParent());
  }

  @Test
  public void emptyPageUrlFinishes() {
    Announce announce = notice(Announce.AnnounceType.ANNOUNCE, 1);
    announce.pageUrl = "";
    assertTrue(launch(announce).isFinishing());
  }

  @Test
  public void updateWithoutFileNameBindsNoDownload() {
    Announce update = notice(Announce.AnnounceType.UPDATE_VERSION, 1);
    update.downloadUrl = "https://example.com/game.apk";
    Activity activity = launch(update);

    click(activity, "update_btn");
    assertEquals(0, downloads(activity));
    assertTrue(activity.isFinishing());
  }
}
