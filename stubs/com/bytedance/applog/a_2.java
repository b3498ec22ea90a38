// Stand-in for the app-log library's device-id holder: j() gives this install's device id,
// made once and kept for the life of the process.
package com.bytedance.applog;

import java.util.UUID;

public class a_2 {

  private static String deviceId;

  public static synchronized String j() {
    if (deviceId == null) {
      deviceId = UUID.randomUUID().toString();
    }
    return deviceId;
  }
}
