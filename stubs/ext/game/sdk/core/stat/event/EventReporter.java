// Stand-in for the game SDK's stats reporter: instead of sending an event to the stats server,
// it writes one log line that holds the category, event, label and extra.
package ext.game.sdk.core.stat.event;

import android.util.Log;

import org.json.JSONObject;

public class EventReporter {

  public static final String TAG = "EventReporter";

  public static void report(String category, String event, String label, JSONObject extra) {
    Log.i(TAG, category + " " + event + " " + label + " " + extra);
  }
}
