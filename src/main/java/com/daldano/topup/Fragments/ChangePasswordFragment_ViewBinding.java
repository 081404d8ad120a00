/*
 * Fills the three TextInputLayout fields of ChangePasswordFragment from the inflated view by
 * resource id, and clears them again on unbind.
 */
package com.daldano.topup.Fragments;

import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldano.topup.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or the view has another type, so the layout
    // must hold all three ids as TextInputLayout.
    target.inputLayoutOldPassword = Utils.findRequiredViewAsType(source, R.id.inputLayoutOldPassword, "field 'inputLayoutOldPassword'", TextInputLayout.class);
    target.inputLayoutNewPassword = Utils.findRequiredViewAsType(source, R.id.inputLayoutNewPassword, "field 'inputLayoutNewPassword'", TextInputLayout.class);
    target.inputLayoutConfirmPassword = Utils.findRequiredViewAsType(source, R.id.inputLayoutConfirmPassword, "field 'inputLayoutConfirmPassword'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputLayoutOldPassword = null;
    target.inputLayoutNewPassword = null;
    target.inputLayoutConfirmPassword = null;
  }
}
