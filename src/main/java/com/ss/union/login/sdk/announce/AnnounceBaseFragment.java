package com.ss.union.login.sdk.announce;

import android.support.v4.app.f;

public class AnnounceBaseFragment extends f {

  protected void replaceFragment(f fragment) {
    getFragmentManager().beginTransaction().replace(getId(), fragment).commit();
  }
}
