/*
 * Holds the server addresses as paired constants: each https form carries the scheme, and each
 * matching form without the prefix is the bare host name, the shape okhttp's HttpUrl.Builder.host
 * expects when a host is swapped.
 */
package com.daldano.topup.utilities;

/**
 * Class Used to hold all application's constants
 */
public class Constants {

    /**
     * Host URL
     */
    public static final String HOST_URL = "https://app.mobile-service.example";

    public static final String HOST_URL_WITHOUT_PREFIX = "app.mobile-service.example";

    public static final String CUSTOMERS_HOST_URL = "https://appnew.mobile-service.example";

    public static final String CUSTOMERS_HOST_URL_WITHOUT_PREFIX = "appnew.mobile-service.example";

    public static final String CUSTOMERS_3_HOST_URL = "https://prodapi.mobile-service.example";

    public static final String CUSTOMERS_3_HOST_URL_WITHOUT_PREFIX = "prodapi.mobile-service.example";

}
