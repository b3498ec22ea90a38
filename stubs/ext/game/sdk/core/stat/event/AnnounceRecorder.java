// Stand-in for the game SDK's record of the notices shown: it keeps their ids in SharedPreferences.
package ext.game.sdk.core.stat.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.login.sdk.model.Announce;

import java.util.HashSet;
import java.util.Set;

public class AnnounceRecorder {

  public static final String PREFS = "announce_recorder";
  public static final String SHOWN_IDS = "shown_ids";

  private final SharedPreferences prefs;

  private AnnounceRecorder(Context context) {
    prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  public static AnnounceRecorder getInstance(Context context) {
    return new AnnounceRecorder(context.getApplicationContext());
  }

  public void record(Announce announce) {
    Set<String> ids = new HashSet<>(prefs.getStringSet(SHOWN_IDS, new HashSet<String>()));
    ids.add(String.valueOf(announce.id));
    prefs.edit().putStringSet(SHOWN_IDS, ids).apply();
  }
}
