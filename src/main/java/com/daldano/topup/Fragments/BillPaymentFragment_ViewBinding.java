/*
 * Binds a BillPaymentFragment's view fields and its search, picker click, focus and touch handlers
 * to views found in an inflated layout, and detaches them all in unbind. The service-type field is
 * looked up once and serves as a field and as the source of three listeners. The search button is
 * kept only so unbind can remove its listener. A second unbind throws because target is cleared by
 * the first.
 */
package com.daldano.topup.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldano.topup.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class BillPaymentFragment_ViewBinding implements Unbinder {
  private BillPaymentFragment target;

  /**
   * Held only so unbind can remove the search button's click listener.
   */
  private View view2131296295;

  /**
   * The service-type field, kept so unbind can remove its three listeners.
   */
  private View view2131296473;

  @UiThread
  public BillPaymentFragment_ViewBinding(final BillPaymentFragment target, View source) {
    this.target = target;

    View view;
    target.rvBills = Utils.findRequiredViewAsType(source, R.id.recycler_bills, "field 'rvBills'", RecyclerView.class);
    target.txtInputPhone = Utils.findRequiredViewAsType(source, R.id.txtInputPhone, "field 'txtInputPhone'", TextInputLayout.class);
    target.txtInputServiceType = Utils.findRequiredViewAsType(source, R.id.txtInputServiceType, "field 'txtInputServiceType'", TextInputLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    // One lookup serves the field and all three handlers, and the description names each of them
    // so a missing view's error says what needed it.
    view = Utils.findRequiredView(source, R.id.spinnerServiceType, "field 'spinnerServiceType', method 'onSpinnerClicked', method 'onFocusChange', and method 'onTouch'");
    // castView checks that the view found above is a TextInputEditText before it is stored in the
    // field.
    target.spinnerServiceType = Utils.castView(view, R.id.spinnerServiceType, "field 'spinnerServiceType'", TextInputEditText.class);
    view2131296473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpinnerClicked(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The handler's result is passed back, and because onTouch returns true the view skips its
        // own touch handling.
        return target.onTouch(p0, p1);
      }
    });
    target.prgLoader = Utils.findRequiredViewAsType(source, R.id.prgLoader, "field 'prgLoader'", CircularProgressView.class);
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'onSearch'");
    view2131296295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillPaymentFragment target = this.target;
    // The check comes before any clearing, so a repeated call changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBills = null;
    target.txtInputPhone = null;
    target.txtInputServiceType = null;
    target.emptyView = null;
    target.spinnerServiceType = null;
    target.prgLoader = null;

    // The click, focus and touch listeners are all removed, so none of them can call into the
    // cleared fragment.
    view2131296473.setOnClickListener(null);
    view2131296473.setOnFocusChangeListener(null);
    view2131296473.setOnTouchListener(null);
    view2131296473 = null;
    view2131296295.setOnClickListener(null);
    view2131296295 = null;
  }
}
