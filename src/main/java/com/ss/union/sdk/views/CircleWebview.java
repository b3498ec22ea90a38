/*
 * WebView whose drawing can be clipped to a rounded rectangle; setRadius installs an outline
 * provider and turns on outline clipping.
 */
package com.ss.union.sdk.views;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.WebView;

public class CircleWebview extends WebView {

  public CircleWebview(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setRadius(final int radius) {
    setOutlineProvider(new ViewOutlineProvider() {
      @Override
      public void getOutline(View view, Outline outline) {
        // Takes the view's size at the moment the outline is requested, so the rounding follows
        // resizes; radius is fixed by the setRadius call.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
      }
    });
    setClipToOutline(true);
  }
}
