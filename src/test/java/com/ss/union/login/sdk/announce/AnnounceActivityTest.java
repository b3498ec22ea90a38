package com.ss.union.login.sdk.announce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.union.login.sdk.model.Announce;

import ext.game.sdk.core.stat.event.AnnounceRecorder;
import ext.game.sdk.core.stat.event.EventReporter;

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

  static Announce notice(Announce.AnnounceType type, long id) {
    Announce announce = new Announce();
    announce.type = type.value;
    announce.id = id;
    announce.eventLabel = "label" + id;
    announce.title = "Notice " + id;
    announce.pageUrl = "https://example.com/notice/" + id;
    return announce;
  }

  static ActivityController<AnnounceActivity> start(Announce... announces) {
    Intent intent = new Intent().putParcelableArrayListExtra("announces", new ArrayList<>(Arrays.asList(announces)));
    ActivityController<AnnounceActivity> controller = Robolectric.buildActivity(AnnounceActivity.class, intent).setup();
    shadowOf(Looper.getMainLooper()).idle();
    return controller;
  }

  static Activity launch(Announce... announces) {
    return start(announces).get();
  }

  static <T extends View> T view(Activity activity, String name) {
    return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
  }

  static String title(Activity activity) {
    return ((TextView) view(activity, "announce_title")).getText().toString();
  }

  static String events() {
    StringBuilder lines = new StringBuilder();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventReporter.TAG)) {
      lines.append(item.msg).append('\n');
    }
    return lines.toString();
  }

  @Test
  public void showsFirstNoticeRecordsAndReportsIt() {
    Activity activity = launch(notice(Announce.AnnounceType.USER_AGGREMENT, 7),
        notice(Announce.AnnounceType.USER_AGGREMENT, 8));

    assertEquals("Notice 7", title(activity));
    assertEquals("https://example.com/notice/7", shadowOf((WebView) view(activity, "webview")).getLastLoadedUrl());
    assertEquals("[7]", activity.getSharedPreferences(AnnounceRecorder.PREFS, Context.MODE_PRIVATE)
        .getStringSet(AnnounceRecorder.SHOWN_IDS, null).toString());
    assertTrue(events().contains("Light_GAME window_show label7 {\"event_type_value\":\"authorize_window\",\"notice_id\":7}"));
  }
}
