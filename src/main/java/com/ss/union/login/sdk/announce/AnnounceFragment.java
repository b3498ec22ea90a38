/*
 * Shows a list of announcements one at a time, each as a web page in a WebView inside a popup
 * whose layout depends on its type: activity, version update, or user agreement. newInstance
 * stores the list and an index in the arguments, and onActivityCreated reads them, picks the
 * entry, builds its views, loads its page and reports a show event. The close, back and button
 * handlers call showNextAnnounce, which swaps in a fragment for the next index or finishes the
 * host activity after the last one. For update entries, a download is bound during setup and
 * started on the first update click, and onDestroyView unbinds it and tears down the WebView and
 * JS bridge. The two client classes drive the loading and retry views through the shared retrying
 * and loadFailed flags.
 */
package com.ss.union.login.sdk.announce;

import com.bytedance.applog.AppLog;
import ext.game.download.api.core.info.DownloadInfo;
import ext.game.download.api.core.task.DownloadController;
import ext.game.download.api.core.task.DownloadModel;
import ext.game.download.api.core.task.DownloadStatusListener;
import ext.game.sdk.core.download.DownloadHelper;
import ext.game.sdk.core.stat.event.AnnounceRecorder;
import ext.game.sdk.core.stat.event.EventReporter;
import ext.game.sdk.core.web.bridge.JsBridgeFactory;
import ext.game.sdk.core.web.bridge.settings.webview.WebSettingsBuilder;
import ext.game.sdk.core.web.bridge.url.UrlUtils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.union.base.utils.FragmentCallbacks;
import com.ss.union.base.utils.LogUtils;
import com.ss.union.base.utils.ResourceUtils;
import com.ss.union.login.sdk.model.Announce;
import com.ss.union.sdk.views.CircleWebview;
import com.ss.union.web.bridge.JsBridge;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fragment per announcement; the Callback interface is what lets onBackPressed consume the
 * back key for this screen.
 */
public class AnnounceFragment extends AnnounceBaseFragment implements FragmentCallbacks.Callback {

  public static final String TAG = "AnnounceFragment";

  /**
   * Created in setupAnnounceView once the WebView is chosen, and released in onDestroyView.
   */
  protected JsBridge jsBridge;
  private WebView webView;
  private ImageView agreementSwitch;
  /**
   * Starts true and is flipped by the agreement row; it only reaches the report, as error_code on
   * an authorize-window click.
   */
  private boolean agreed = true;
  private TextView titleView;
  private Announce announce;
  private ArrayList<Announce> announces;
  /**
   * Position of this fragment's entry in announces; showNextAnnounce compares it with the list
   * size.
   */
  private int index;
  private View rootView;
  private Activity activity;
  /**
   * Set by the retry click and cleared by showLoadError, so onPageStarted knows a reload was asked
   * for.
   */
  boolean retrying = false;
  /**
   * Set on a main-frame load error and cleared on retry; while true, onPageFinished leaves the
   * retry view showing.
   */
  boolean loadFailed = false;
  private View loadingRetryView;
  private View loadingView;
  private View closeButton;
  private Button agreeButton;
  private RelativeLayout userAgreeBottomLayout;
  private View activityLayout;
  private View updateAgreeLayout;
  /**
   * Key for the download binding, taken from the download URL's hash; stays 0 for entries that set
   * up no download.
   */
  private long noticeId = 0;
  /**
   * Limits the download request to one per fragment, however often the update button is pressed.
   */
  private boolean updateReported = false;
  /**
   * Starts at -1 so the first configuration change always applies the layout sizes.
   */
  private int lastOrientation = -1;

  /**
   * The same list reference is passed on at each step, so every fragment in the chain reads one
   * shared list and only the index changes.
   */
  public static AnnounceFragment newInstance(ArrayList<Announce> announces, int startIndex) {

    AnnounceFragment fragment = new AnnounceFragment();
    Bundle args = new Bundle();
    args.putParcelableArrayList("announces", announces);
    args.putInt("index", startIndex);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Maps the entry type to a window label; a type outside the three known ones sends an empty
   * label. Example: an agreement-window click with the switch off sends event_type_value
   * "authorize_window" and error_code 1. A JSONException is only logged, and the report still goes
   * out with the fields added so far.
   */
  private void reportEvent(String event, String eventVal) {

    JSONObject extra = new JSONObject();
    String evenType = "";

    try {
      if (announce.type == Announce.AnnounceType.ANNOUNCE.value) {
        evenType = "activity_window";
      } else if (announce.type == Announce.AnnounceType.UPDATE_VERSION.value) {
        evenType = "update_window";
      } else if (announce.type == Announce.AnnounceType.USER_AGGREMENT.value) {
        evenType = "authorize_window";
      }
      if (event.equals("window_click") && evenType.equals("authorize_window")) {
        extra.put("error_code", agreed ? 0 : 1);
      }
      extra.put("event_type_value", evenType);
      extra.put("notice_id", announce.id);

      // reportWindowEvent passes an empty string, so its events carry no event_value.
      if (!TextUtils.isEmpty(eventVal)) {
        extra.put("event_value", eventVal);
      }
    } catch (JSONException e) {
      LogUtils.debug(TAG, "JSONException:" + e.getMessage());
    }

    EventReporter.report("Light_GAME", event, announce.eventLabel, extra);

  }

  /**
   * Builds the shared update and agreement layout; true selects update mode. The views stored in
   * fields here are later used by the retry and close handlers and by onConfigurationChanged.
   */
  private void setupViews(boolean isUpdate) {

    activityLayout.setVisibility(View.GONE);
    updateAgreeLayout.setVisibility(View.VISIBLE);

    webView = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id", "webview"));
    closeButton = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id", "announce_top_close"));

    Button updateBtn = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id", "update_btn"));
    Button unUpdateBtn = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id", "un_update_btn"));

    userAgreeBottomLayout = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id", "user_agree_bottom_rl"));
    agreeButton = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id", "agree_btn"));
    LinearLayout userAgreementLayout = rootView.findViewById(
        ResourceUtils.getInstance().getIdentifier("id", "user_agreement_layout"));
    agreementSwitch = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id", "user_agreement_switch"));
    TextView userAgreementsTv = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id", "user_agreement_tv"));

    loadingView = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id", "agree_loading"));
    loadingRetryView = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id", "agree_loading_retry"));

    if (isUpdate) {
      updateBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The download is requested before the fragment is replaced; the window-click report
          // follows the move to the next entry.
          reportUpdateClick();
          showNextAnnounce();
          reportWindowEvent("window_click");
        }
      });

      unUpdateBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showNextAnnounce();
          reportEvent("window_click", "non_download");
        }
      });

      userAgreementLayout.setVisibility(View.GONE);
      agreeButton.setVisibility(View.GONE);
      updateBtn.setVisibility(View.VISIBLE);
      unUpdateBtn.setVisibility(View.VISIBLE);

      // The casts here assume updateAgreeLayout sits in a LinearLayout; another parent type would
      // throw ClassCastException.
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) updateAgreeLayout
          .getLayoutParams();
      params.width = getResources().getDimensionPixelSize(
          ResourceUtils.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_update_width"));
      updateAgreeLayout.setLayoutParams(params);

      ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
      layoutParams.height = getResources().getDimensionPixelSize(
          ResourceUtils.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_update_webview_height"));
      webView.setLayoutParams(layoutParams);

    } else {
      // An empty buttonText keeps the label set in the layout.
      if (!TextUtils.isEmpty(announce.buttonText)) {
        agreeButton.setText(announce.buttonText);
      }

      // Moves on whether or not the switch is on; the switch state only shows up in the report.
      agreeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showNextAnnounce();
          reportWindowEvent("window_click");
        }
      });

      userAgreementLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Toggles the state and swaps the switch icon to match.
          agreed = !agreed;
          if (agreed) {
            agreementSwitch.setImageResource(
                ResourceUtils.getInstance().getIdentifier("drawable", "tt_ss_agree_user_agreement"));
          } else {
            agreementSwitch.setImageResource(
                ResourceUtils.getInstance().getIdentifier("drawable", "tt_ss_deny_user_agreement"));
          }
        }
      });

      userAgreementLayout.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(announce.agreementText)) {
        userAgreementsTv.setText(announce.agreementText);
      }
    }
  }

  /**
   * Skips finish when the activity is already finishing, because several paths here can call it.
   */
  private void finishActivity() {
    if (!activity.isFinishing()) {
      activity.finish();
    }
  }

  /**
   * Update entries use update mode, activity entries their own layout, and every other type,
   * agreement included, the agreement layout. This must run after onCreateView because it reads
   * rootView, and it must choose webView before the clients and bridge attach to it.
   */
  private void setupAnnounceView() {

    if (announce.type == Announce.AnnounceType.UPDATE_VERSION.value) {
      setupViews(true);
    } else if (announce.type == Announce.AnnounceType.ANNOUNCE.value) {
      initActivityView();
    } else {
      setupViews(false);
    }

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showNextAnnounce();
        reportWindowEvent("window_close");
      }
    });

    // Clears loadFailed so the next finished page can hide the overlays, and reloads the current
    // page.
    loadingRetryView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        retrying = true;
        loadFailed = false;
        webView.reload();
        showLoading();
      }
    });

    titleView.setText(announce.title);
    setupWebView();
    // The bridge is built only after webView is known, since it is bound to that view and to this
    // fragment.
    this.jsBridge = JsBridgeFactory.getInstance().create(getActivity());
    this.jsBridge.setWebView(webView);
    this.jsBridge.setFragment(this);

    // Returns at once for anything but an update entry with a URL and file name.
    startUpdateDownload();

  }

  /**
   * JavaScript is turned on through the builder; on API 21 and up, mixed HTTP and HTTPS content is
   * allowed in compatibility mode.
   */
  private void setupWebView() {

    WebSettingsBuilder.with(getActivity())
        .setJavaScriptEnabled(true)
        .apply(webView);
    WebSettings settings = webView.getSettings();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    webView.setWebViewClient(new AnnounceWebViewClient());
    webView.setWebChromeClient(new AnnounceChromeClient());

  }

  /**
   * Activity entries use a rounded WebView; the cast requires the activity_webview view to be a
   * CircleWebview. The agreement-only fields stay unset on this path, and only the agreement
   * branch of onConfigurationChanged reads them.
   */
  private void initActivityView() {
    activityLayout.setVisibility(View.VISIBLE);
    updateAgreeLayout.setVisibility(View.GONE);
    webView = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id", "activity_webview"));
    ((CircleWebview) webView).setRadius(getResources().getDimensionPixelSize(
        ResourceUtils.getInstance().getIdentifier("dimen", "lg_tt_ss_circle_webview_redius")));
    closeButton = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id", "btn_activity_close"));
    loadingView = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id", "loading"));
    loadingRetryView = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id", "loading_retry"));
  }

  /**
   * The null checks cover layouts where a loading or retry view cannot be found.
   */
  private void showLoading() {
    webView.setVisibility(View.VISIBLE);
    if (loadingRetryView != null) {
      loadingRetryView.setVisibility(View.GONE);
    }
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Shows the retry view but leaves the loading view as it is; setting loadFailed keeps
   * onPageFinished from hiding the retry view.
   */
  private void showLoadError() {
    webView.setVisibility(View.VISIBLE);
    if (loadingRetryView != null) {
      loadingRetryView.setVisibility(View.VISIBLE);
    }
    retrying = false;
    loadFailed = true;
  }

  /**
   * Both downloadUrl and fileName must be non-empty; otherwise noticeId stays 0 and nothing is
   * bound.
   */
  private void startUpdateDownload() {

    if (announce.type != Announce.AnnounceType.UPDATE_VERSION.value) {
      return;
    }

    if (TextUtils.isEmpty(announce.downloadUrl) || TextUtils.isEmpty(announce.fileName)) {
      return;
    }
    String url = announce.downloadUrl;
    String filename = announce.fileName;
    String download_uri = announce.downloadUri;

    // Absolute value of the URL hash, e.g. a hash of -42 gives 42, so the same URL maps to the
    // same id in every fragment.
    int hashCode = url.hashCode();
    noticeId = hashCode < 0 ? -hashCode : hashCode;

    // Every callback only logs; download progress does not change this screen.
    DownloadStatusListener listener = new DownloadStatusListener() {
      @Override
      public void onIdle() {
        LogUtils.debug(TAG, "onIdle");
      }

      @Override
      public void onDownloadActive(DownloadInfo downloadInfo, int percent) {
        LogUtils.debug(TAG, "DownloadListenerForBtn onDownloadActive percent:" + percent);
      }

      @Override
      public void onDownloadPaused(DownloadInfo downloadInfo, int percent) {
        LogUtils.debug(TAG, "DownloadListenerForBtn onDownloadPaused");
      }

      @Override
      public void onDownloadFailed(DownloadInfo downloadInfo) {
        LogUtils.debug(TAG, "DownloadListenerForBtn onDownloadFailed");
      }

      @Override
      public void onDownloadFinished(DownloadInfo downloadInfo) {
        LogUtils.error(TAG, "DownloadListenerForBtn onDownloadFinished");
      }

      @Override
      public void onInstalled(DownloadInfo downloadInfo) {
        LogUtils.debug(TAG, "DownloadListenerForBtn onInstalled");
      }

      @Override
      public void onDownloadStart(DownloadModel model, DownloadController controller) {
        LogUtils.debug(TAG, "DownloadListenerForBtn onDownloadStart");
      }
    };

    // Binds under noticeId, the key that reportUpdateClick and cancelDownloadListener use for the
    // same download.
    DownloadHelper.getInstance().bind(activity, noticeId, url, filename, download_uri,
        announce.downloadExtra, listener);
    DownloadHelper.getInstance().attach(activity, true);
  }

  /**
   * Despite its name, this starts the download through the helper, at most once per fragment.
   */
  private void reportUpdateClick() {

    if (updateReported) {
      return;
    }

    DownloadHelper.getInstance().download(noticeId, announce.eventLabel, -1L, announce.id, "update_window", "");
    updateReported = true;

  }

  /**
   * Passes the entry's image, content, link fields and the device id to the page as a JSON object
   * literal in a call to the page bridge's noticeInfo function. onPageFinished calls it only when
   * the announcement page itself finishes loading.
   */
  private void notifyPageInfo() {
    JSONObject pageInfo = new JSONObject();
    try {
      pageInfo.put("image", announce.image);
      pageInfo.put("content", announce.content);
      pageInfo.put("image_link", announce.imageLink);
      pageInfo.put("image_last_link", announce.imageLastLink);
      pageInfo.put("content_last_link", announce.contentLastLink);
      pageInfo.put("device_id", AppLog.getDeviceId());
    } catch (JSONException e) {
      LogUtils.error(TAG, "JSONException:" + e.getMessage());
    }

    runJavascript("javascript:ToutiaoJSBridge.noticeInfo(" + pageInfo.toString() + ");");

  }

  /**
   * Called from onDestroyView; for entries without a download it unbinds id 0.
   */
  private void cancelDownloadListener() {
    DownloadHelper.getInstance().unbind(noticeId);
  }

  /**
   * On API 19 and up the script runs through evaluateJavascript and its result is logged; older
   * versions load it as a javascript: URL, which returns no result.
   */
  private void runJavascript(String script) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      webView.evaluateJavascript(script, new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String value) {
          logValue(value);
        }

        public void logValue(String value) {
          LogUtils.debug(TAG, "value:" + value);
        }
      });
    } else {
      webView.loadUrl(script);
    }
  }

  /**
   * Only hides the loading view at full progress; the retry view is left to the WebView client.
   */
  private void updateProgress(int newProgress) {
    if (newProgress >= 100) {
      if (loadingView != null) {
        loadingView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Sends the event name with an empty value, so no event_value field is added.
   */
  private void reportWindowEvent(String eventVal) {
    reportEvent(eventVal, "");
  }

  /**
   * Resolves only the containers and title shared by all types; the views for each type are found
   * later by setupAnnounceView.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(
        ResourceUtils.getInstance().getIdentifier("layout", "lg_ss_fragment_announce_pop"),
        container, false);
    updateAgreeLayout = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id",
        "update_user_agree_ll"));
    activityLayout = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id", "activity_ll"));
    titleView = rootView.findViewById(ResourceUtils.getInstance().getIdentifier("id", "announce_title"));
    return rootView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Reports the back event before moving on, and returns true so the key is consumed.
   */
  @Override
  public boolean onBackPressed() {
    reportWindowEvent("window_back");
    this.showNextAnnounce();
    return true;
  }

  public Announce getAnnounce() {
    return this.announce;
  }

  /**
   * With 3 entries, index 2 satisfies 2 >= 2 and finishes the activity, while index 0 creates a
   * fragment for index 1. An empty list never gets here, because onActivityCreated has already
   * finished the activity.
   */
  public void showNextAnnounce() {
    if (index >= announces.size() - 1) {
      finishActivity();
      return;
    }
    AnnounceFragment fragment = newInstance(announces, index + 1);
    replaceFragment(fragment);
  }

  /**
   * Any missing argument, empty list or entry without a pageUrl finishes the whole activity rather
   * than skipping to the next entry.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    activity = getActivity();
    if (activity == null) {
      return;
    }
    Bundle args = getArguments();
    if (args == null || args.getParcelableArrayList("announces") == null) {
      finishActivity();
      return;
    }
    announces = args.getParcelableArrayList("announces");
    index = args.getInt("index");
    if (announces.size() > 0 && index >= 0) {
      announce = announces.get(index);
    }
    if (announce == null || TextUtils.isEmpty(announce.pageUrl)) {
      finishActivity();
      return;
    }
    setupAnnounceView();
    // The page loads only after setupAnnounceView has installed the clients, so its load callbacks
    // reach this fragment.
    webView.loadUrl(announce.pageUrl);
    AnnounceRecorder.getInstance(getActivity()).record(announce);
    reportWindowEvent("window_show");
  }

  /**
   * Unbinds the download, blanks the page, clears history, detaches the WebView from its parent
   * and destroys it, then drops both bridge references. The parent cast assumes the WebView is
   * still attached to a ViewGroup.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    cancelDownloadListener();
    if (webView != null) {
      webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      webView.clearHistory();
      ((ViewGroup) webView.getParent()).removeView(webView);
      webView.destroy();
      webView = null;
      if (jsBridge != null) {
        jsBridge.setFragment(null);
        jsBridge.setWebView(null);
        jsBridge = null;
      }
    }

  }

  /**
   * Acts only when the orientation really changes, rereading dimensions for the new configuration.
   * Update entries get no resizing here.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (this.lastOrientation == newConfig.orientation) {
      return;
    }
    this.lastOrientation = newConfig.orientation;
    if (announce.type == Announce.AnnounceType.ANNOUNCE.value) {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activityLayout
          .getLayoutParams();
      params.height =
          getResources().getDimensionPixelSize(
              ResourceUtils.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_height"));
      params.width = getResources().getDimensionPixelSize(
          ResourceUtils.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_agree_width"));
      activityLayout.setLayoutParams(params);

    } else if (announce.type == Announce.AnnounceType.USER_AGGREMENT.value) {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) updateAgreeLayout
          .getLayoutParams();
      params.width = getResources().getDimensionPixelSize(
          ResourceUtils.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_agree_width"));
      updateAgreeLayout.setLayoutParams(params);

      RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) agreeButton
          .getLayoutParams();
      btnParams.leftMargin = getResources().getDimensionPixelSize(
          ResourceUtils.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_agree_margin_left"));
      btnParams.rightMargin = getResources().getDimensionPixelSize(
          ResourceUtils.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_agree_margin_left"));
      agreeButton.setLayoutParams(btnParams);

      userAgreeBottomLayout.setPadding(userAgreeBottomLayout.getPaddingLeft(),
          userAgreeBottomLayout.getPaddingTop(),
          userAgreeBottomLayout.getPaddingRight(),
          getResources().getDimensionPixelSize(
              ResourceUtils.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_agree_margin_bottom")));

      RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
      webViewParams.height = getResources().getDimensionPixelSize(
          ResourceUtils.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_agree_webveiw_height"));
      webView.setLayoutParams(webViewParams);
    }
  }

  /**
   * Keeps regular web links in the WebView, sends the bridge's scheme to the JS bridge, and turns
   * load events into the loading and retry states.
   */
  class AnnounceWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

      LogUtils.debug(TAG, "shouldOverrideUrlLoading " + url);

      // Regular web links load in place; "bytedance" scheme links go to the JS bridge.
      if (UrlUtils.isHttpUrl(url)) {
        return false;
      }

      // Any non-web URL that parses returns true, so the WebView never navigates to it, even when
      // the scheme does not match or the bridge is gone; only a parse failure returns false.
      Uri uri = null;
      try {
        uri = Uri.parse(url);
        if ("bytedance".equals(uri.getScheme()) && jsBridge != null) {
          try {
            jsBridge.handleUri(uri);
          } catch (Exception ex) {
            LogUtils.warn(TAG, "TTAndroidObj handleUri exception: " + ex);
          }
        }
        return true;
      } catch (Exception e) {
        e.printStackTrace();
      }

      return false;

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Cancels the request on any SSL error instead of going on with it.
      handler.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      if (loadingView != null) {
        loadingView.setVisibility(View.VISIBLE);
      }
      // During a retry, retrying keeps this from hiding the retry view again.
      if (loadingRetryView != null && loadingRetryView.getVisibility() == View.VISIBLE
          && !retrying) {
        loadingRetryView.setVisibility(View.GONE);
      }
    }

    @Override
    public void onPageFinished(WebView view, String url) {

      // Exact match only, so a redirect that ends on another URL never receives the page info.
      if (url.equals(announce.pageUrl)) {
        notifyPageInfo();
      }
      super.onPageFinished(view, url);

      // After a failure the retry view stays up until a retry clears loadFailed.
      if (!loadFailed) {
        webView.setVisibility(View.VISIBLE);
        if (loadingRetryView != null) {
          loadingRetryView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
          loadingView.setVisibility(View.GONE);
        }
      }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
      LogUtils.debug(TAG, "onLoadResource " + url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
      // Builds the log text only when debug logging is on.
      if (LogUtils.isDebug()) {
        LogUtils.verbose(TAG, "doUpdateVisitedHistory " + view.getUrl() + " " + url + " " + isReload);
      }
      super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      LogUtils.error(TAG, "errorCode: " + errorCode + " description: " + description + "failingUrl: "
          + failingUrl);
      // From API 23 on, the request-based callback below handles errors.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        return;
      }
      // Older versions report errors only through this callback, so it shows the retry state
      // directly.
      showLoadError();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      LogUtils.error(TAG,
          "onReceivedError: " + view.getUrl() + ",error:" + error.getErrorCode() + ",:" + error
              .getDescription() + ",url:"
              + view.getUrl() + ",:" + request.getUrl());
      // Only a failure of the page's own URL counts; failed subresources leave the page as it is.
      if (request.getUrl().toString().equals(view.getUrl())) {
        showLoadError();
      }
    }
  }

  /**
   * Forwards load progress so the loading view can be hidden when it reaches 100.
   */
  class AnnounceChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      LogUtils.debug(TAG, "onProgressChanged:" + newProgress);
      updateProgress(newProgress);
    }

  }
}
