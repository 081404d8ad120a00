/*
 * Drives sign-in through a chain of bus requests, each posted from the subscriber for the previous
 * reply: LoadUserEvent, then LoadUserProfileEvent, then LoadOperatorsEvent. The replies fill
 * preferences with the user, carriers and operators. A temporary token built from token_type and
 * access_token is held in tmpSrvAccessToken until the user is known to be activated; it is then
 * saved as SERVICE_ACCESS_TOKEN and MainActivity is started. Users not yet activated get a
 * VerifyUserEvent and an activation form whose submit posts ActivateUserEvent. onStart also
 * resumes a stored session by logging in again with saved credentials.
 */
package com.daldano.topup.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daldano.topup.APIs.UserAPI;
import com.daldano.topup.Activities.MainActivity;
import com.daldano.topup.Enitities.User;
import com.daldano.topup.Events.Callbacks.ApiErrorEvent;
import com.daldano.topup.Events.Callbacks.OperatorsLoadedEvent;
import com.daldano.topup.Events.Callbacks.UserActivatedEvent;
import com.daldano.topup.Events.Callbacks.UserLoadedEvent;
import com.daldano.topup.Events.Callbacks.UserProfileLoadedEvent;
import com.daldano.topup.Events.Callbacks.UserVerifiedEvent;
import com.daldano.topup.Events.RequestEvents.ActivateUserEvent;
import com.daldano.topup.Events.RequestEvents.LoadOperatorsEvent;
import com.daldano.topup.Events.RequestEvents.LoadUserEvent;
import com.daldano.topup.Events.RequestEvents.LoadUserProfileEvent;
import com.daldano.topup.Events.RequestEvents.VerifyUserEvent;
import com.daldano.topup.R;
import com.daldano.topup.interfaces.IDialogListener;
import com.daldano.topup.services.UserService;
import com.daldano.topup.utilities.BusSupply;
import com.daldano.topup.utilities.Logger;
import com.daldano.topup.utilities.Preferences;
import com.daldano.topup.utilities.UIHelper;
import com.daldano.topup.utilities.Utilities;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.squareup.otto.Subscribe;

public class LoginFragment extends TopUpFragment {
    BusSupply mBus = BusSupply.getBusSupply();
    private static final String TAG = "LoginFragment";


    TextInputLayout textInputLayoutEmail;

    TextInputLayout textInputLayoutPawssword;

    LinearLayout formLinearLayout;

    CircularProgressView circularProgressView;

    LinearLayout llActivation;

    TextView tvActivationMessage;

    TextView tvActivationSent;

    CircularProgressView progActivate;


    FrameLayout flLogin;

    TextInputLayout inputLayoutUserID;

    TextInputLayout inputLayoutActivationCode;

    TextView tvMessage;


    /**
     * Inflated once and returned by later onCreateView calls instead of inflating again, so the
     * same view object is rebound each time.
     */
    View mView;
    /**
     * Authorization value made of token_type, a space and access_token; "Bearer" and "abc" give
     * "Bearer abc". The profile, operators, verify and activate requests all use it before it is
     * persisted.
     */
    String tmpSrvAccessToken;


    UserService service;
    /**
     * Set when VerifyUserEvent is posted and cleared in translateToMainActivity. It blocks a
     * second verify request and stops checkSession from logging in again while activation is
     * pending.
     */
    Boolean activationRequested = false;


    @Override
    void afterLoad() {

    }

    /**
     * Starts login with the field values only when both fields are non-empty.
     */
    public void btnLoginClick(View btnLogin) {
        if (validateLoginForm()) {
            login(textInputLayoutEmail.getEditText().getText().toString(), textInputLayoutPawssword.getEditText().getText().toString());
        }
    }

    public void btnActivateClick(View btnActivate) {
        // Clears the previous activation error before validating, so no stale message remains when
        // the form passes.
        tvActivationMessage.setText("");
        if (validateActivationForm()) {
            activate();
        }
    }

    private void activate() {
        // The form is hidden and the spinner shown until onUserActivated either restores the form
        // on a nonzero errorCode or leaves for MainActivity.
        llActivation.setVisibility(View.GONE);
        progActivate.setVisibility(View.VISIBLE);
        ActivateUserEvent event = new ActivateUserEvent(tmpSrvAccessToken,getLang(), inputLayoutUserID.getEditText().getText().toString()
                                                                                    , inputLayoutActivationCode.getEditText().getText().toString());
        mBus.post(event);
    }


    /**
     * Checks both fields without stopping at the first failure, so an empty code and an empty user
     * ID are flagged together.
     */
    private boolean validateActivationForm() {
        boolean validated = true;
        inputLayoutActivationCode.setError("");
        inputLayoutUserID.setError("");


        if (inputLayoutActivationCode.getEditText().getText().length() == 0) {
            inputLayoutActivationCode.setError(getString(R.string.activation_code_required));
            validated = false;
        }
        if (inputLayoutUserID.getEditText().getText().length() == 0) {
            inputLayoutUserID.setError(getString(R.string.user_id_required));
            validated = false;
        }
        return validated;

    }

    /**
     * Host example: "3456" and "41" both select "3", "2019" selects "2", and "abc" selects "0".
     */
    private void login(final String userName, final String userPassword) {


        // The customer host is chosen by the first digit of the user name
        if(userName.startsWith("3") || userName.startsWith("4"))
            setCustomerHost("3");
        else if(userName.startsWith("2"))
            setCustomerHost("2");
        else
            setCustomerHost("0");

        // The spinner replaces the form before the connectivity check, so the offline dialog
        // appears over the spinner.
        circularProgressView.setVisibility(View.VISIBLE);
        formLinearLayout.setVisibility(View.GONE);
        UIHelper.hideSoftKeyboards(getActivity());
        if (!Utilities.isConnected(getActivity())) {
            // Retry calls login again with the same arguments, while Close finishes the whole
            // activity.
            UIHelper.showDialog(getActivity(), getString(R.string.not_connected), getString(R.string.retry), getString(R.string.close), new IDialogListener() {
                @Override
                public void onPositiveClicked() {
                    login(userName, userPassword);
                }

                @Override
                public void onNegativeClicked() {
                    getActivity().finish();
                }
            });
            return;
        }
        // Unlike the later requests, this one carries only the raw credentials, with no token or
        // language; onUserLoadedEvent handles the reply.
        LoadUserEvent event = new LoadUserEvent(userName, userPassword);
        mBus.post(event);

    }

    private void getUserProfile() {

        // Depends on tmpSrvAccessToken, so this must run only after onUserLoadedEvent has set it.
        LoadUserProfileEvent event = new LoadUserProfileEvent(tmpSrvAccessToken,getLang());
        mBus.post(event);
    }

    private boolean validateLoginForm() {
        boolean validated = true;
        // TextUtils.isEmpty treats an empty field as missing. A valid field has its error cleared
        // with null, field by field.
        if (TextUtils.isEmpty(textInputLayoutEmail.getEditText().getText())) {
            textInputLayoutEmail.setError(getString(R.string.validation_username_required));
            validated = false;
        } else {
            textInputLayoutEmail.setError(null);
        }
        if (TextUtils.isEmpty(textInputLayoutPawssword.getEditText().getText())) {
            textInputLayoutPawssword.setError(getString(R.string.validation_password_required));
            validated = false;
        } else {
            textInputLayoutPawssword.setError(null);
        }
        return validated;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The locale is applied before super.onCreate. When none is stored, "ar" is applied and
        // written back so later starts read it.
        String lang = Preferences.readPreferenceString(getContext(), Preferences.USER_LOCALE);
        if (lang != null) {
            UIHelper.changeLocale(lang, getContext());
        } else {
            UIHelper.changeLocale("ar", getContext());
            Preferences.writePreferenceString(getContext(), Preferences.USER_LOCALE, "ar");
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, mView);
        return mView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onStop() {
        super.onStop();
        mBus.unregister(this);
        try {
            // Otto throws when unregistering an object it does not hold; that exception is logged
            // and ignored.
            mBus.unregister(service);
        } catch (Exception e) {
            Logger.LogException(TAG, "Unregistered Service");
        }
    }



    @Override
    public void onStart() {

        super.onStart();
        // The service and then the fragment are registered before checkSession, so both are on the
        // bus before it can post LoadUserEvent.
        initilizeService();
        mBus.register(this);
        checkSession();
    }

    private void initilizeService() {
        UserAPI API = getRetrofitClient().create(UserAPI.class);
        service = new UserService(API, mBus);
        mBus.register(service);

    }

    private void checkSession() {
        // In this class the access token is stored only on the way to MainActivity, so its
        // presence means an earlier sign-in finished; the saved user name and password are then
        // replayed through login. The replay is skipped while activationRequested is true, so
        // returning mid-activation does not restart sign-in.
        if (Preferences.readPreferenceString(getActivity(), Preferences.SERVICE_ACCESS_TOKEN) != null && !activationRequested) {
            circularProgressView.setVisibility(View.VISIBLE);
            formLinearLayout.setVisibility(View.GONE);
            login(Preferences.readPreferenceString(getActivity(), Preferences.USER_NAME),
                  Preferences.readPreferenceString(getActivity(), Preferences.USER_PASSWORD));

        }
    }

    public static LoginFragment newInstance() {
        Bundle bundle = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Subscribe
    public void onUserLoadedEvent(UserLoadedEvent event) {
        // A null response returns without changing any view.
        if(event.response == null)
            return;
        // Success needs HTTP success and a non-empty access_token; otherwise the form returns with
        // the invalid-credentials message. The stored user name and password come from the
        // response body, not from the fields.
        if (event.response.isSuccessful() && event.response.body().access_token.length() > 0) {
            User user = event.response.body();
            tmpSrvAccessToken = user.token_type + " " + user.access_token;
            Preferences.writePreferenceString(getActivity(), Preferences.USER_NAME, user.userName);
            Preferences.writePreferenceString(getActivity(), Preferences.USER_PASSWORD, user.userPassword);
            getUserProfile();
        }
        else {
            circularProgressView.setVisibility(View.GONE);
            formLinearLayout.setVisibility(View.VISIBLE);
            tvMessage.setText(getString(R.string.invalid_username_password));
        }
    }



    @Subscribe
    public void onUserProfileLoadedEvent(UserProfileLoadedEvent event) {
        if (event.response.isSuccessful()) {

            // Saves the user and both carrier lists, then chains the operators request. The login
            // fields are cleared straight away while the spinner still covers them.
            Preferences.saveUser(getActivity(), event.response.body());
            Preferences.writeProviders(getActivity(), event.response.body().getInternetCarriers(), Preferences.INTERNET_CARRIERS);
            Preferences.writeProviders(getActivity(), event.response.body().getTopupCarriers(), Preferences.TOPUP_CARRIERS);
            getOperatorsList();

            textInputLayoutEmail.getEditText().setText("");
            textInputLayoutPawssword.getEditText().setText("");

        }
        else
        {
            circularProgressView.setVisibility(View.GONE);
            formLinearLayout.setVisibility(View.VISIBLE);
            tvMessage.setText(getString(R.string.an_error_occured));
        }

    }

    private void translateToActivationView() {
        // Hides the login frame and shows the activation spinner. The verify request is posted
        // only once per activation round, guarded by activationRequested.
        flLogin.setVisibility(View.GONE);
        progActivate.setVisibility(View.VISIBLE);
        if (!activationRequested) {
            VerifyUserEvent event = new VerifyUserEvent(tmpSrvAccessToken, getLang());
            mBus.post(event);
            activationRequested = true;
        }
    }

    @Subscribe
    public void onUserVerifiedEvent(UserVerifiedEvent event)
    {
        // Only HTTP success with errorCode 0 reveals the activation form and the sent notice. Both
        // other outcomes go to the base-class handleTopUp.
        if(event.response.isSuccessful())
        {
            if(event.response.body().errorCode == 0) {
                tvActivationSent.setVisibility(View.VISIBLE);
                progActivate.setVisibility(View.GONE);
                llActivation.setVisibility(View.VISIBLE);
            }
            else
            {
               handleTopUp(event.response);
            }
        }
        else
        {
            handleTopUp(event.response);
        }
    }

    @Subscribe
    public void onUserActivated(UserActivatedEvent event)
    {
        if(event.response.isSuccessful())
        {
            // On errorCode 0 the user is marked activated both by the USER_ACTIVATED flag and by
            // name in the activated list, so either check in onOperatorsLoadedEvent passes next
            // time. The temporary token then becomes the stored session token.
            if(event.response.body().errorCode == 0) {
                Preferences.writePreferenceBoolean(getActivity(), Preferences.USER_ACTIVATED, true);
                String name = Preferences.readPreferenceString(getActivity(), Preferences.USER_NAME);
                Utilities.addUserToActivatedList(getActivity(),name);
                Preferences.writePreferenceString(getActivity(),Preferences.SERVICE_ACCESS_TOKEN,tmpSrvAccessToken);
                translateToMainActivity();
            }
            else
            {
                // A nonzero errorCode keeps the user on the activation form and shows the server's
                // message from errorText.
                progActivate.setVisibility(View.GONE);
                llActivation.setVisibility(View.VISIBLE);
                String errorMessage = errorText(event.response);
                tvActivationMessage.setText(errorMessage);
            }
        }
        else
        {
            handleTopUp(event.response);
        }
    }

    @Subscribe
    public void onAPIError(ApiErrorEvent event) {
        // Any API error restores the login form, and the message tells a lost connection apart
        // from other failures.
        circularProgressView.setVisibility(View.GONE);
        formLinearLayout.setVisibility(View.VISIBLE);
        if (!Utilities.isConnected(getActivity())) {
            tvMessage.setText(getString(R.string.not_connected));
        }
        else
        {
            tvMessage.setText(getString(R.string.an_error_occured));
        }
    }

    private void translateToMainActivity()
    {
        // MainActivity is started on top of this one; nothing here finishes this activity, so the
        // login screen remains behind it.
        startActivity(new Intent(getActivity(), MainActivity.class));
        // Clearing this lets a later checkSession log in again and lets a later activation round
        // post VerifyUserEvent.
        activationRequested = false;
        // Reset the login screen once the main activity is shown
        llActivation.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returns every view to the initial login state: both forms' text cleared,
                // activation views and spinners hidden, and the login frame and form visible.
                tvActivationMessage.setText("");
                tvActivationSent.setVisibility(View.GONE);
                tvMessage.setText("");
                inputLayoutActivationCode.getEditText().setText("");
                inputLayoutUserID.getEditText().setText("");
                llActivation.setVisibility(View.GONE);
                progActivate.setVisibility(View.GONE);
                formLinearLayout.setVisibility(View.VISIBLE);
                flLogin.setVisibility(View.VISIBLE);
                circularProgressView.setVisibility(View.GONE);
            }
        },2000);

    }

    /**
     * Public, but it relies on tmpSrvAccessToken having been set by onUserLoadedEvent.
     */
    public void getOperatorsList()
    {
        LoadOperatorsEvent event = new LoadOperatorsEvent(tmpSrvAccessToken,getLang());
        mBus.post(event);
    }


    @Subscribe
    public void onOperatorsLoadedEvent(OperatorsLoadedEvent event)
    {
        if (event.response.isSuccessful()) {

            // Source and destination operator lists are stored before the method decides where to
            // navigate.
            Preferences.writeProviders(getActivity(), event.response.body().getSourceCarrierList(), Preferences.SOURCE_OPERATORS_KEY);
            Preferences.writeProviders(getActivity(), event.response.body().getDestCarrierList(), Preferences.DESTINATION_OPERATORS_KEY);

            String name = Preferences.readPreferenceString(getActivity(), Preferences.USER_NAME);

            // These accounts skip the activation step
            if(textInputLayoutEmail.getEditText().getText().toString().equals("test") || name.equals("n288"))
            {
                Preferences.writePreferenceString(getActivity(),Preferences.SERVICE_ACCESS_TOKEN,tmpSrvAccessToken);
                Preferences.writePreferenceBoolean(getActivity(), Preferences.USER_ACTIVATED, true);
                translateToMainActivity();
                textInputLayoutEmail.getEditText().setText("");
                textInputLayoutPawssword.getEditText().setText("");
                return;
            }

            // Either check is enough to skip verification. Example: the flag is false but the name
            // is in the activated list, so the token is saved and MainActivity opens directly.
            if(    Preferences.readPreferenceBoolean(getActivity(), Preferences.USER_ACTIVATED, false) ||
                    Utilities.userActivatedBefore(getActivity(),name))
            {

                Preferences.writePreferenceString(getActivity(),Preferences.SERVICE_ACCESS_TOKEN,tmpSrvAccessToken);
                translateToMainActivity();
            }
            else
            {
                translateToActivationView();
            }


        } else
        {
            // A failed operators reply returns to the login form with a general error message.
            circularProgressView.setVisibility(View.GONE);
            formLinearLayout.setVisibility(View.VISIBLE);
            tvMessage.setText(getString(R.string.an_error_occured));
        }

    }

}
