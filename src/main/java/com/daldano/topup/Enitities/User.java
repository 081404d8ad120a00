/*
 * Login credentials plus the access token, its type and expiry.
 */
package com.daldano.topup.Enitities;

public class User  {
    public String access_token;
    public String token_type;
    public long expires_in;
    public String userName;
    public String userPassword;
}
