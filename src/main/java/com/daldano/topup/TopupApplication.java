package com.daldano.topup;

import android.app.Application;

import com.daldano.topup.utilities.HostSelectionInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TopupApplication extends Application {
    /**
     * Host selector. "2" and "3" choose alternate hosts; "0" or any other value falls back to the
     * default host.
     */
    String customerHostType = "0";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * gets remote server base url
     *
     * @return base url string
     */
    private String getBaseURL() {
        // The value-to-host mapping must stay the same as in getHostURL, or requests would be
        // built against one host and steered to another.
        if (customerHostType.equals("3")) {
            return "https://prodapi.service-backend.example";
        }
        if (customerHostType.equals("2")) {
            return "https://appnew.service-backend.example";
        }
        return "https://app.service-backend.example";
    }

    /**
     * gets Host URL to be set in the Interceptor
     *
     * @return Host URL String
     */
    public String getHostURL() {
        if (customerHostType.equals("2")) {
            return "appnew.service-backend.example";
        }
        if (customerHostType.equals("3")) {
            return "prodapi.service-backend.example";
        }
        return "app.service-backend.example";
    }

    /**
     * sets the customer host type
     *
     * @param customerHostType "2" or "3" select an alternate host, anything else the default host
     */
    public void setCustomerHost(String customerHostType) {
        // Does not rebuild clients. An already built Retrofit keeps the base URL it was created
        // with.
        this.customerHostType = customerHostType;
    }

    /**
     * gets the host selection interceptor
     *
     * @return Interceptor
     */
    public Interceptor getIntercepter() {
        return new HostSelectionInterceptor(this);
    }

    /**
     * creates Retrofit client
     *
     * @return Retrofit object client
     */
    public Retrofit getRetrofitClient() {

        // Request paths and bodies carry passwords and tokens, so full logging is limited to debug
        // builds.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // request bodies and paths carry passwords and tokens, so only log them in debug builds
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Application interceptors run in the order added. Host selection runs first, so the
        // logger sees the request after the host is rewritten.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(getIntercepter())
                .addInterceptor(logging)
                .build();

        // Builds a new client and Retrofit on every call; the base URL is read once, at this
        // moment.
        return new Retrofit.Builder()
                .baseUrl(getBaseURL())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient).build();
    }

}
