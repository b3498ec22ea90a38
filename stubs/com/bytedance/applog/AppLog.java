// Stand-in for the app-log library's device-id holder: getDeviceId() gives this install's device id,
// made once and kept for the life of the process.
package com.bytedance.applog;

import java.util.UUID;

public class AppLog {

  private static String deviceId;

  public static synchronized String getDeviceId() {
    if (deviceId == null) {
      deviceId = UUID.randomUUID().toString();
    }
    return deviceId;
  }
}
