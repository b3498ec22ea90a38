/*
 * Declares Callback; AnnounceActivity skips its default back handling when onBackPressed returns
 * true.
 */
package com.ss.union.base.utils;

public class FragmentCallbacks {

  public interface Callback {
    boolean onBackPressed();
  }
}
