/*
 * A single shared instance looks up resource ids by type and name in the app's own package. init
 * must run before getIdentifier, which otherwise reads a null context; an unknown name gives 0.
 */
package com.ss.union.base.utils;

import android.content.Context;

public class ResourceUtils {

  private static final ResourceUtils INSTANCE = new ResourceUtils();

  private Context context;

  public static ResourceUtils getInstance() {
    return INSTANCE;
  }

  public void init(Context context) {
    this.context = context.getApplicationContext();
  }

  public int getIdentifier(String type, String name) {
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }
}
