/*
 * Assigns a CarrierFragment's carrier list and empty view from the inflated layout, failing if
 * either view is missing or has another type. unbind clears both fields, and a second unbind
 * throws because target is already cleared.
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

public class CarrierFragment_ViewBinding implements Unbinder {
  private CarrierFragment target;

  @UiThread
  public CarrierFragment_ViewBinding(CarrierFragment target, View source) {
    this.target = target;

    target.rvCarriers = Utils.findRequiredViewAsType(source, R.id.recycler_carriers, "field 'rvCarriers'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarrierFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCarriers = null;
    target.emptyView = null;
  }
}
