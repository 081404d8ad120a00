/*
 * Lets the user change their password from a screen with three text fields and a save menu item.
 * Saving first validates the fields, then shows progress and posts a ChangePasswordEvent on the
 * Otto bus. The PasswordChangedEvent or ApiErrorEvent subscribers later hide progress and show a
 * dialog. The fragment and a UserService built over the same bus are registered in onStart and
 * unregistered in onStop, so results are only handled while the fragment is started. On success
 * the new password is written to preferences, and confirming the dialog pops the back stack.
 */
package com.daldano.topup.Fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.daldano.topup.APIs.UserAPI;
import com.daldano.topup.Events.Callbacks.ApiErrorEvent;
import com.daldano.topup.Events.Callbacks.PasswordChangedEvent;
import com.daldano.topup.Events.RequestEvents.ChangePasswordEvent;
import com.daldano.topup.R;
import com.daldano.topup.interfaces.IDialogListener;
import com.daldano.topup.services.UserService;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.Logger;
import com.daldano.topup.utilities.Preferences;
import com.daldano.topup.utilities.UIHelper;
import com.squareup.otto.Subscribe;

public class ChangePasswordFragment extends TopUpFragment {

    /**
     * Bus returned by BusSupply.getBusSupply(). Both the save request and its results go through
     * it rather than through direct calls.
     */
    BusSupply mBus = BusSupply.getBusSupply();
    private static final String TAG = "ChangePasswordFragment";

    /**
     * These three layouts are filled by ChangePasswordFragment_ViewBinding when ButterKnife.bind
     * runs in onCreateView, and they are null before that.
     */
    TextInputLayout inputLayoutOldPassword;

    TextInputLayout inputLayoutNewPassword;

    TextInputLayout inputLayoutConfirmPassword;

    /**
     * Rebuilt on every onStart and null until the first start, which is why onStop checks it
     * before unregistering.
     */
    UserService service;

    @Override
    void afterLoad() {

    }

    /**
     * Attaches an empty arguments Bundle; this class reads no arguments back.
     */
    public static ChangePasswordFragment newInstance() {
        Bundle bundle = new Bundle();
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        ButterKnife.bind(this, view);
        // Without this call, onCreateOptionsMenu is not invoked and the save item never appears.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.change_password_menu_items, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item triggers work, and that only when validation passes. Every item,
        // handled or not, still returns the superclass result.
        if (item.getItemId() == R.id.menuSave) {
            if (validate()) {
                showProgress();
                savePassword();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears all three errors first so old messages do not linger, then checks every field without
     * stopping early, so all problems are flagged at once. Example: old empty, new "abc" and
     * confirm "abd" flag old and confirm and return false. The match check runs only when confirm
     * is non-empty.
     */
    private boolean validate() {
        boolean validated = true;
        inputLayoutConfirmPassword.setError("");
        inputLayoutNewPassword.setError("");
        inputLayoutOldPassword.setError("");

        if (inputLayoutOldPassword.getEditText().getText().length() == 0) {
            inputLayoutOldPassword.setError(getString(R.string.old_password_required));
            validated = false;
        }
        if (inputLayoutNewPassword.getEditText().getText().length() == 0) {
            inputLayoutNewPassword.setError(getString(R.string.new_password_required));
            validated = false;
        }
        if (inputLayoutConfirmPassword.getEditText().getText().length() == 0) {
            inputLayoutConfirmPassword.setError(getString(R.string.confirm_password_required));
            validated = false;
        }
        else if (!inputLayoutConfirmPassword.getEditText().getText().toString().equals(inputLayoutNewPassword.getEditText().getText().toString())) {
            inputLayoutConfirmPassword.setError(getString(R.string.confirm_not_match));
            validated = false;
        }
        return validated;
    }

    /**
     * Sends the base-class token and language with all three field values; confirm is sent even
     * though validate has already checked that it equals new.
     */
    private void savePassword() {
        mBus.post(new ChangePasswordEvent(getToken(),getLang(),inputLayoutOldPassword.getEditText().getText().toString(),
                                          inputLayoutNewPassword.getEditText().getText().toString(),inputLayoutConfirmPassword.getEditText().getText().toString()));
    }

    @Override
    public void onStart() {
        super.onStart();
        mBus.register(this);
        // The service is given the same bus and registered on it, pairing with the unregister in
        // onStop.
        initilizeService();
    }

    private void initilizeService() {
        UserAPI API = getRetrofitClient().create(UserAPI.class);
        service = new UserService(API, mBus);
        mBus.register(service);

    }

    @Override
    public void onStop() {
        super.onStop();
        mBus.unregister(this);
        if(service != null)
        {
            // Otto throws when asked to unregister an object it does not hold. The exception is
            // logged and ignored so onStop still completes.
            try {
                mBus.unregister(service);
            } catch (Exception e) {
                Logger.LogException(TAG, "Unregisterd Service" );
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides a keyboard that may still be open from the password fields.
        UIHelper.hideSoftKeyboards(getActivity());
    }

    @Subscribe
    public void onPasswordChangedEvent(PasswordChangedEvent event)
    {
        // Success needs both an HTTP success and errorCode 0 in the body. Any other reply goes
        // through the base-class errorText into an error dialog.
        if(event.response.isSuccessful() && event.response.body().errorCode == 0) {
            UIHelper.showDialog(getActivity(), getString(R.string.password_changed_successfully), getString(R.string.ok), null, new IDialogListener() {
                              @Override
                              public void onPositiveClicked() {
                                  getActivity().getSupportFragmentManager().popBackStack();
                              }

                              @Override
                              public void onNegativeClicked() {

                              }
                          });
            // The stored password is read from the new-password field when the reply arrives, and
            // it is written without waiting for the dialog to be confirmed.
            Preferences.writePreferenceString(getActivity(),Preferences.USER_PASSWORD,inputLayoutNewPassword.getEditText().getText().toString());
        }
        else
        {
            String errorMessage = errorText(event.response);
            UIHelper.showDialog(getActivity(), errorMessage, getString(R.string.ok), null, null);
        }
        // Progress is hidden for both outcomes, balancing the showProgress call made before
        // saving.
        hideProgress();
    }

    @Subscribe
    public void onAPIError(ApiErrorEvent event) {
        // Only an error named PasswordChangedError shows a dialog, but progress is hidden for
        // every ApiErrorEvent.
        if(event.getErrorName().equals("PasswordChangedError")) {
            UIHelper.showDialog(getActivity(), getString(R.string.an_error_occured), "OK", null, null);
        }
        hideProgress();
    }

}
