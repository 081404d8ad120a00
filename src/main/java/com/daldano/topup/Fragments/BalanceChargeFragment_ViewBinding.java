/*
 * Wires a BalanceChargeFragment's view fields and its charge-button click handler to views found
 * in an inflated layout, and undoes that wiring in unbind. The constructor looks up each required
 * view by id and assigns it to the matching field of the target fragment. It then puts a
 * debouncing click listener on the charge button that forwards to onCharge. unbind clears those
 * fields and the listener, and it may only be called once.
 */
package com.daldano.topup.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldano.topup.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class BalanceChargeFragment_ViewBinding implements Unbinder {
  private BalanceChargeFragment target;

  /**
   * Keeps the charge button so unbind can detach its click listener, since no fragment field holds
   * that button.
   */
  private View view2131296291;

  @UiThread
  public BalanceChargeFragment_ViewBinding(final BalanceChargeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.rvTransactions = Utils.findRequiredViewAsType(source, R.id.recycler_transactions, "field 'rvTransactions'", RecyclerView.class);
    target.txtInputMobile = Utils.findRequiredViewAsType(source, R.id.txtInputMobile, "field 'txtInputMobile'", TextInputLayout.class);
    target.txtInputAmount = Utils.findRequiredViewAsType(source, R.id.txtInputAmount, "field 'txtInputAmount'", TextInputLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.prgLoader = Utils.findRequiredViewAsType(source, R.id.prgLoader, "field 'prgLoader'", CircularProgressView.class);
    view = Utils.findRequiredView(source, R.id.btnCharge, "method 'onCharge'");
    view2131296291 = view;
    // ButterKnife's debouncing listener ignores a tap that comes right after another, so a quick
    // double tap reaches onCharge once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCharge(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceChargeFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of touching fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTransactions = null;
    target.txtInputMobile = null;
    target.txtInputAmount = null;
    target.emptyView = null;
    target.prgLoader = null;

    view2131296291.setOnClickListener(null);
    view2131296291 = null;
  }
}
