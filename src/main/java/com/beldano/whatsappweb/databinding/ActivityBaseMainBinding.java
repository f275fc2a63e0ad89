// Written by hand in the style of Android's view binding generator, which Maven does not run.
package com.beldano.whatsappweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.beldano.whatsappweb.R;

/**
 * Holds the main layout's root and its one button, so the screen that uses it needs no lookups of
 * its own.
 */
public final class ActivityBaseMainBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnWeb1;

  private ActivityBaseMainBinding(@NonNull View rootView, @NonNull Button btnWeb1) {
    this.rootView = rootView;
    this.btnWeb1 = btnWeb1;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout has no parent and is not attached, so the caller must add getRoot() to a window
    // or view itself.
    View root = inflater.inflate(R.layout.activity_base_main, null, false);
    return new ActivityBaseMainBinding(root, root.findViewById(R.id.btn_web_1));
  }
}
