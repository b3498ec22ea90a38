// Stand-in for the support library's Fragment, under the shrunk member names that the
// announcement fragment uses; it hands each one on to the platform's android.app.Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class f extends Fragment {

  /** setArguments */
  public void g(Bundle args) {
    setArguments(args);
  }

  /** getArguments */
  public final Bundle k() {
    return getArguments();
  }

  /** getActivity */
  public final Activity o() {
    return getActivity();
  }

  /** getResources */
  public final Resources p() {
    return getResources();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return a(inflater, container, savedInstanceState);
  }

  /** onCreateView */
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    a(savedInstanceState);
  }

  /** onCreate */
  public void a(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    b(savedInstanceState);
  }

  /** onActivityCreated */
  public void b(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public final void onDestroyView() {
    g();
  }

  /** onDestroyView */
  public void g() {
    super.onDestroyView();
  }
}
