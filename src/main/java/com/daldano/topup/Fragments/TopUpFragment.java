/*
 * Shared base for the app's top-up screens: it applies the stored locale on create, checks
 * connectivity once the view exists, and calls the subclass's afterLoad hook the first time the
 * fragment starts. Subclasses reach the server through the Retrofit client held by
 * TopupApplication, and send the access token and locale read from Preferences. Replies to top-up
 * requests go through handleTopUp, which dismisses the progress dialog and shows the outcome as a
 * dialog or snackbar, with errorText mapping error codes to localized strings.
 */
package com.daldano.topup.Fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.daldano.topup.Enitities.TopUp;
import com.daldano.topup.R;
import com.daldano.topup.TopupApplication;
import com.daldano.topup.utilities.Preferences;
import com.daldano.topup.utilities.UIHelper;
import com.daldano.topup.utilities.Utilities;

import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class TopUpFragment extends Fragment {

    String LOADED_KEY = "LOADED_KEY";
    boolean loaded = false;
    ProgressDialog progress;

    /**
     * Acts only when offline. The snackbar's close action pops the back stack, leaving this
     * screen, and the listener checks getActivity because the fragment may be detached by the time
     * the user taps.
     */
    void checkConnection() {
        boolean connected = Utilities.isConnected(getActivity());
        if (!connected) {
            Snackbar sb = Snackbar.make(getView(), getString(R.string.not_connected), Snackbar.LENGTH_SHORT)
                    .setAction(getString(R.string.close), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    });

            // The action and message text are set to white on the primary colour, and the message
            // view is found by the support library's snackbar_text id.
            sb.setActionTextColor(Color.WHITE);
            View sbView = sb.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            sb.show();
        }
    }

    /**
     * Builds the same styled snackbar as checkConnection, but always shows it, using the given
     * string resource.
     */
    public void showUnableToConnectWithMessage(int messageId) {
        Snackbar sb = Snackbar.make(getView(), getString(messageId), Snackbar.LENGTH_SHORT)
                .setAction(getString(R.string.close), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
        sb.setActionTextColor(Color.WHITE);
        View sbView = sb.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        sb.show();

    }

    /**
     * Both getters need the fragment attached, since the activity is the context passed to
     * Preferences.
     */
    public String getLang() {
        return Preferences.readPreferenceString(getActivity(), Preferences.USER_LOCALE);
    }

    public String getToken() {
        return Preferences.readPreferenceString(getActivity(), Preferences.SERVICE_ACCESS_TOKEN);
    }

    /**
     * hideProgress dispatches to any subclass override, so the dialog a subclass showed is
     * dismissed. On a 2xx reply, errorCode 0 shows the localized topupStatus text and any other
     * code shows errorText's string, while a non-2xx reply only gets the generic snackbar.
     */
    void handleTopUp(Response<TopUp> response) {
        hideProgress();
        if (response.isSuccessful()) {
            if (response.body().errorCode == 0) {
                String status = Utilities.getTransactionStatusText(getActivity(),
                        response.body().topupStatus);
                UIHelper.showDialog(getActivity(), status, getString(R.string.ok), null, null);
            } else {
                String status = errorText(response);
                UIHelper.showDialog(getActivity(), status, getString(R.string.ok), null, null);
            }
        } else {
            Snackbar.make(getView(), getString(R.string.an_error_occured), Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * The error_status_codes text for the reply's code; unknown codes fall back to the server's
     * message, and a non-2xx reply, which has no body, gives the generic message.
     */
    String errorText(Response<TopUp> response) {
        if (!response.isSuccessful())
            return getString(R.string.an_error_occured);
        TopUp reply = response.body();
        String[] errors = getResources().getStringArray(R.array.error_status_codes);
        // If the array has four entries, code 2 shows the third string, while code 9 shows the
        // server's errorMessage.
        return reply.errorCode < errors.length ? errors[reply.errorCode] : reply.errorMessage;
    }

    void hideProgress() {
        if (progress != null && progress.isShowing())
            progress.dismiss();
    }

    /**
     * The dialog is kept in progress so hideProgress can dismiss it later; it is indeterminate and
     * has an empty title.
     */
    void showProgress() {
        progress = ProgressDialog.show(getActivity(), "",
                getString(R.string.please_wait), true);
        progress.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hiding the keyboard and dismissing the dialog here means neither is left showing once
        // the fragment is destroyed.
        UIHelper.hideSoftKeyboards(getActivity());
        hideProgress();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getString(R.string.app_name));
        checkConnection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so the stored locale is applied first; a null preference
        // leaves the locale as it is.
        String langauage = Preferences.readPreferenceString(getActivity(), Preferences.USER_LOCALE);
        if (langauage != null)
            UIHelper.changeLocale(langauage, getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loaded flag makes afterLoad run only on the first start of this instance, not each
        // time the fragment is started again.
        if (!loaded) {
            afterLoad();
            loaded = true;
        }
    }

    /**
     * This is the subclass hook for the first load, called from onStart.
     */
    abstract void afterLoad();

    /**
     * Both methods cast the Application to TopupApplication, so they need an attached activity.
     */
    public void setCustomerHost(String host) {
        ((TopupApplication) getActivity().getApplication()).setCustomerHost(host);
    }

    public Retrofit getRetrofitClient() {
        return ((TopupApplication) getActivity().getApplication()).getRetrofitClient();
    }
}
