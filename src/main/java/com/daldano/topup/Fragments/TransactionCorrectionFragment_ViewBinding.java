/*
 * Binds the three views of TransactionCorrectionFragment's layout into its fields by id, and
 * findRequiredViewAsType fails with an exception if a view is missing or of the wrong type. unbind
 * sets those fields back to null, and it works once per binding.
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
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class TransactionCorrectionFragment_ViewBinding implements Unbinder {
  private TransactionCorrectionFragment target;

  @UiThread
  public TransactionCorrectionFragment_ViewBinding(TransactionCorrectionFragment target,
      View source) {
    this.target = target;

    target.rvTransactions = Utils.findRequiredViewAsType(source, R.id.recycler_transactions, "field 'rvTransactions'", RecyclerView.class);
    target.prgLoader = Utils.findRequiredViewAsType(source, R.id.prgLoader, "field 'prgLoader'", CircularProgressView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionCorrectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, any later unbind call reaches the IllegalStateException
    // above.
    this.target = null;

    target.rvTransactions = null;
    target.prgLoader = null;
    target.emptyView = null;
  }
}
