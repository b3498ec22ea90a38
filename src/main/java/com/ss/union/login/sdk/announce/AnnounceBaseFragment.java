/*
 * Base for announce fragments; replaceFragment puts another fragment into this fragment's
 * container.
 */
package com.ss.union.login.sdk.announce;

import android.app.Fragment;

public class AnnounceBaseFragment extends Fragment {

  protected void replaceFragment(Fragment fragment) {
    getFragmentManager().beginTransaction().replace(getId(), fragment).commit();
  }
}
