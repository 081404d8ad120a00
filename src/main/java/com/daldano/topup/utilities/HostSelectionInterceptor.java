package com.daldano.topup.utilities;

import com.daldano.topup.TopupApplication;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor that replaces the host of each request with the application's current Host URL
 * and forces the HTTPS scheme
 */
public class HostSelectionInterceptor implements Interceptor {
    private TopupApplication topupApplication ;

    public HostSelectionInterceptor(TopupApplication topupApplication) {
        this.topupApplication = topupApplication;
    }

    //Method intercepts the URL of the API and modifies the Request programmically
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        //Takes the current HOST URL of the Client
        String retrofitBaseURL = topupApplication.getHostURL();

        //Check to avoid null pointer
        //Setting the proper Host to the HTTP Request
        if(retrofitBaseURL != null ){
            // host() takes a bare host name, with no scheme. Path, query and port are kept, and
            // the scheme is forced to https.
            HttpUrl newUrl = request.url().newBuilder().host(retrofitBaseURL).scheme("https").build();
            request = request.newBuilder().url(newUrl).build();
        }
        return chain.proceed(request);
    }

}
