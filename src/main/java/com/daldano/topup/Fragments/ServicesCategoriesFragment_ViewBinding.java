/*
 * Connects ServicesCategoriesFragment's rvServices field to the recycler_services view and clears
 * it again. The constructor requires that view to exist as a RecyclerView. unbind nulls the field
 * and throws if the binding was already cleared.
 */
package com.daldano.topup.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldano.topup.R;

public class ServicesCategoriesFragment_ViewBinding implements Unbinder {
  private ServicesCategoriesFragment target;

  @UiThread
  public ServicesCategoriesFragment_ViewBinding(ServicesCategoriesFragment target, View source) {
    this.target = target;

    target.rvServices = Utils.findRequiredViewAsType(source, R.id.recycler_services, "field 'rvServices'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServicesCategoriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvServices = null;
  }
}
