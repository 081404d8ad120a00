/*
 * Connects a LoginFragment's view fields to views looked up by id in a source view, wires its
 * login and activation buttons to its click methods, and undoes both in unbind. The constructor
 * casts each found view to the field's declared type. It keeps the two button views so unbind can
 * later detach their listeners. unbind can run once: it nulls target before anything else, so a
 * second call throws.
 */
package com.daldano.topup.Fragments;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldano.topup.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind; null means the bindings are already
   * cleared.
   */
  private LoginFragment target;

  /**
   * The login button, kept only so unbind can remove its click listener.
   */
  private View view2131296292;

  /**
   * The activation button, kept for the same reason as the login button.
   */
  private View view2131296290;

  /**
   * source must hold a view of the right type for every id below; a missing or mistyped view makes
   * the lookup throw, naming the quoted field or method in the message.
   */
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.inputLayoutEmail, "field 'textInputLayoutEmail'", TextInputLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.circularProgressView = Utils.findRequiredViewAsType(source, R.id.progLogin, "field 'circularProgressView'", CircularProgressView.class);
    target.textInputLayoutPawssword = Utils.findRequiredViewAsType(source, R.id.inputLayoutPassword, "field 'textInputLayoutPawssword'", TextInputLayout.class);
    target.formLinearLayout = Utils.findRequiredViewAsType(source, R.id.lLayoutformContainer, "field 'formLinearLayout'", LinearLayout.class);
    target.flLogin = Utils.findRequiredViewAsType(source, R.id.flLogin, "field 'flLogin'", FrameLayout.class);
    target.progActivate = Utils.findRequiredViewAsType(source, R.id.progActivate, "field 'progActivate'", CircularProgressView.class);
    target.inputLayoutActivationCode = Utils.findRequiredViewAsType(source, R.id.inputLayoutActivationCode, "field 'inputLayoutActivationCode'", TextInputLayout.class);
    target.inputLayoutUserID = Utils.findRequiredViewAsType(source, R.id.inputLayoutUserID, "field 'inputLayoutUserID'", TextInputLayout.class);
    target.llActivation = Utils.findRequiredViewAsType(source, R.id.llActivation, "field 'llActivation'", LinearLayout.class);
    target.tvActivationMessage = Utils.findRequiredViewAsType(source, R.id.tvActivationMessage, "field 'tvActivationMessage'", TextView.class);
    target.tvActivationSent = Utils.findRequiredViewAsType(source, R.id.tvActivationSent, "field 'tvActivationSent'", TextView.class);
    // An untyped lookup is enough because only setOnClickListener is called on it; the listener
    // passes the clicked view on to btnLoginClick.
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'btnLoginClick'");
    view2131296292 = view;
    // The debouncing listener ignores a second click that arrives before clicks are re-enabled on
    // the main thread, so a quick double tap calls btnLoginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnLoginClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActivate, "method 'btnActivateClick'");
    view2131296290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnActivateClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // target is copied to a local and the field nulled before any view is cleared, so a repeated
    // unbind fails here with a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds none of these views; it must not read them again until a new
    // binding is made.
    target.textInputLayoutEmail = null;
    target.tvMessage = null;
    target.circularProgressView = null;
    target.textInputLayoutPawssword = null;
    target.formLinearLayout = null;
    target.flLogin = null;
    target.progActivate = null;
    target.inputLayoutActivationCode = null;
    target.inputLayoutUserID = null;
    target.llActivation = null;
    target.tvActivationMessage = null;
    target.tvActivationSent = null;

    // The anonymous listeners refer to the fragment, so detaching them keeps the buttons from
    // holding it after unbind.
    view2131296292.setOnClickListener(null);
    view2131296292 = null;
    view2131296290.setOnClickListener(null);
    view2131296290 = null;
  }
}
