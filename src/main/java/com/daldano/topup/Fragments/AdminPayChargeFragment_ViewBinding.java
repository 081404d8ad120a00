/*
 * Finds the two input layouts, the customer field and the button in the fragment's view, and sends
 * button clicks to onPayCharge. unbind clears those fields and detaches the listener, so the views
 * no longer call into the fragment.
 */
package com.daldano.topup.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldano.topup.R;

/**
 * Binds the customer and amount fields and the pay or charge button, and routes the button's click
 * to the fragment.
 */
public class AdminPayChargeFragment_ViewBinding implements Unbinder {
  private AdminPayChargeFragment target;

  /**
   * Keeps the button so unbind can remove its click listener after the field on the fragment is
   * cleared.
   */
  private View view2131296296;

  @UiThread
  public AdminPayChargeFragment_ViewBinding(final AdminPayChargeFragment target, View source) {
    this.target = target;

    View view;
    target.txtInputCustomer = Utils.findRequiredViewAsType(source, R.id.txtInputCustomer, "field 'txtInputCustomer'", TextInputLayout.class);
    target.txtCustomer = Utils.findRequiredViewAsType(source, R.id.txtCustomer, "field 'txtCustomer'", AutoCompleteTextView.class);
    target.txtInputAmount = Utils.findRequiredViewAsType(source, R.id.txtInputAmount, "field 'txtInputAmount'", TextInputLayout.class);
    // Each required lookup throws if the id is missing, and the cast throws if the view has
    // another type.
    view = Utils.findRequiredView(source, R.id.btnPayCharge, "field 'btnPayCharge' and method 'onPayCharge'");
    target.btnPayCharge = Utils.castView(view, R.id.btnPayCharge, "field 'btnPayCharge'", Button.class);
    view2131296296 = view;
    // The debouncing listener drops further clicks until the main looper runs, so a double tap
    // opens one confirmation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayCharge(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminPayChargeFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInputCustomer = null;
    target.txtCustomer = null;
    target.txtInputAmount = null;
    target.btnPayCharge = null;

    view2131296296.setOnClickListener(null);
    view2131296296 = null;
  }
}
