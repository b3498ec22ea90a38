/*
 * Hosts the announcement screen. On first creation it reads the "announces" parcelable list from
 * its intent and adds an AnnounceFragment, starting at index 0, into the content view. Back
 * presses go to that fragment first and reach the default handling only when the fragment does not
 * consume them.
 */
package com.ss.union.login.sdk.announce;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.ss.union.base.utils.FragmentCallbacks;
import com.ss.union.base.utils.ResourceUtils;
import com.ss.union.login.sdk.model.Announce;

import java.util.ArrayList;

public class AnnounceActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate, which may restore saved fragments, so the shared context is
    // already set when they start.
    ResourceUtils.getInstance().init(this);
    super.onCreate(savedInstanceState);
    // After a recreation the fragment manager restores the existing fragment, and adding it again
    // would stack a second one.
    if (savedInstanceState == null) {
      ArrayList<Announce> announces = getIntent().getParcelableArrayListExtra("announces");
      getFragmentManager().beginTransaction()
          .add(android.R.id.content, AnnounceFragment.newInstance(announces, 0))
          .commit();
    }
  }

  @Override
  public void onBackPressed() {
    Fragment current = getFragmentManager().findFragmentById(android.R.id.content);
    if (current instanceof FragmentCallbacks.Callback
        && ((FragmentCallbacks.Callback) current).onBackPressed()) {
      return;
    }
    super.onBackPressed();
  }
}
