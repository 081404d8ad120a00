/*
 * Connects PinProductsFragment's two view fields to the views in its layout and clears them again.
 * The constructor looks each view up by id and casts it, failing if the view is missing or has the
 * wrong type. unbind nulls both fields and may run only once.
 */
package com.daldano.topup.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldano.topup.R;

public class PinProductsFragment_ViewBinding implements Unbinder {
  private PinProductsFragment target;

  @UiThread
  public PinProductsFragment_ViewBinding(PinProductsFragment target, View source) {
    this.target = target;

    target.rvProducts = Utils.findRequiredViewAsType(source, R.id.recycler_products, "field 'rvProducts'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinProductsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProducts = null;
    target.emptyView = null;
  }
}
