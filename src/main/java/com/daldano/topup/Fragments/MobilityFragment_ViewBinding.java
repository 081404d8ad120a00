/*
 * Connects a MobilityFragment's view fields, including its pickers, number inputs, history list
 * and loader, to views looked up by id in a source view, and wires the save button to
 * onSaveClicked. unbind clears those fields and the listener and can run only once, because it
 * nulls target first.
 */
package com.daldano.topup.Fragments;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldano.topup.Controls.PickerView;
import com.daldano.topup.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class MobilityFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees this and throws.
   */
  private MobilityFragment target;

  /**
   * The save button, kept only so unbind can remove its click listener.
   */
  private View view2131296294;

  /**
   * Every id below must be in source with a matching view type, or the lookup throws, naming the
   * quoted field or method.
   */
  public MobilityFragment_ViewBinding(final MobilityFragment target, View source) {
    this.target = target;

    View view;
    target.pvSourceOperator = Utils.findRequiredViewAsType(source, R.id.pvSourceOperatorName, "field 'pvSourceOperator'", PickerView.class);
    target.edtInputLayoutDestinationNumber = Utils.findRequiredViewAsType(source, R.id.edtInputLayoutDestinationNumber, "field 'edtInputLayoutDestinationNumber'", TextInputLayout.class);
    target.txtInputLayoutCurrentNumber = Utils.findRequiredViewAsType(source, R.id.txtInputLayoutCurrentNumber, "field 'txtInputLayoutCurrentNumber'", TextInputLayout.class);
    target.edtDestinationNumber = Utils.findRequiredViewAsType(source, R.id.edtDestinationNumber, "field 'edtDestinationNumber'", EditText.class);
    target.edtSimCode = Utils.findRequiredViewAsType(source, R.id.edtSimCode, "field 'edtSimCode'", EditText.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.edtCurrentNumber = Utils.findRequiredViewAsType(source, R.id.edtCurrentNumber, "field 'edtCurrentNumber'", EditText.class);
    target.pvDestinationOperator = Utils.findRequiredViewAsType(source, R.id.pvDestinationOperatorName, "field 'pvDestinationOperator'", PickerView.class);
    target.rvTransactions = Utils.findRequiredViewAsType(source, R.id.recycler_transactions, "field 'rvTransactions'", RecyclerView.class);
    target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tvNotes, "field 'tvNotes'", TextView.class);
    target.prgLoader = Utils.findRequiredViewAsType(source, R.id.prgLoader, "field 'prgLoader'", CircularProgressView.class);
    // An untyped lookup is enough because only a click listener is attached to it.
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onSaveClicked'");
    view2131296294 = view;
    // Repeat taps arriving before clicks are re-enabled on the main thread are ignored, so a quick
    // double tap calls onSaveClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MobilityFragment target = this.target;
    // Nulling target before clearing fields makes a repeated unbind fail here rather than clear
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment must not read these views after this until a new binding is made.
    target.pvSourceOperator = null;
    target.edtInputLayoutDestinationNumber = null;
    target.txtInputLayoutCurrentNumber = null;
    target.edtDestinationNumber = null;
    target.edtSimCode = null;
    target.emptyView = null;
    target.edtCurrentNumber = null;
    target.pvDestinationOperator = null;
    target.rvTransactions = null;
    target.tvNotes = null;
    target.prgLoader = null;

    // The listener refers to the fragment, so removing it keeps the button from holding the
    // fragment.
    view2131296294.setOnClickListener(null);
    view2131296294 = null;
  }
}
