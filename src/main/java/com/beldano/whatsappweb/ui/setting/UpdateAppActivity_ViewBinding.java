/*
 * Connects UpdateAppActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each view by id and throws if one is missing or has the wrong type. It then
 * assigns each view to its field on the target. It keeps the skip and download views so that
 * unbind can detach their listeners. unbind clears every field and listener and may run only once.
 */
package com.beldano.whatsappweb.ui.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldano.whatsappweb.R;

public class UpdateAppActivity_ViewBinding implements Unbinder {
  private UpdateAppActivity target;

  private View btnSkipView;

  private View btnDownloadView;

  @UiThread
  public UpdateAppActivity_ViewBinding(UpdateAppActivity target) {
    // With no source view given, the activity's decor view is used as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateAppActivity_ViewBinding(final UpdateAppActivity target, View source) {
    this.target = target;

    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", AppCompatTextView.class);
    target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tvNewVersion'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onViewClicked'");
    target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", AppCompatButton.class);
    btnSkipView = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so a double
    // tap cannot start the store or the web screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Both buttons send their clicks to the same onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onViewClicked'");
    target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", AppCompatButton.class);
    btnDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvNotRelease = Utils.findRequiredViewAsType(source, R.id.tv_not_release, "field 'tvNotRelease'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateAppActivity target = this.target;
    // A second unbind finds target already null and throws, so unbind may be called only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentVersion = null;
    target.tvNewVersion = null;
    target.btnSkip = null;
    target.btnDownload = null;
    target.tvNotRelease = null;

    // The listeners are removed here because they hold the target, and keeping them would keep the
    // activity reachable.
    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
  }
}
