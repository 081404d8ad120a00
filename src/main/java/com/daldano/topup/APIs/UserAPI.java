/*
 * Retrofit calls for accounts: token login, verification, activation with a code, profile and
 * operator lookup by language, and password change.
 */
package com.daldano.topup.APIs;

import com.daldano.topup.Enitities.Operators;
import com.daldano.topup.Enitities.TopUp;
import com.daldano.topup.Enitities.User;
import com.daldano.topup.Enitities.UserProfile;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * login is the only call in these interfaces sent without an Authorization header. It posts a form
 * with grant_type, username and password to /oauth/token and parses the reply into a User.
 */
public interface UserAPI {

    // API for user login
    @FormUrlEncoded
    @POST("/oauth/token")
    Call<User> login(@Field("grant_type") String grantType,
                     @Field("username") String username,
                     @Field("password") String password);

    // API for user verify
    @POST("/api/accounts/verify")
    Call<TopUp> verify(@Header("Authorization") String authorization);

    // API for user activate
    @POST("/api/accounts/confirmcode/{vercode}/{idNum}")
    Call<TopUp> activateUser(@Header("Authorization") String authorization
            , @Path("vercode") String vercode, @Path("idNum") String idNum);

    // API for user profile info
    @GET("/api/accounts/userinfo/{lang}")
    Call<UserProfile> getProfile(@Header("Authorization") String authorization, @Path("lang") String locale);

    /**
     * This relative path resolves against the base URL's path and reads the same MobilityData area
     * that MobilityAPI uses. It returns one Operators object for the given language.
     */
    @GET("api/Topup/MobilityData/{lang}")
    Call<Operators> getOperators(@Header("Authorization") String authorization, @Path("lang") String locale);

    // to change user password
    @POST("/api/accounts/ChangePassword/{oldPassword}/{newPassword}/{confirmNewPassword}")
    Call<TopUp> changePassword(@Header("Authorization") String authorization,
                               @Path("oldPassword") String oldPassword, @Path("newPassword") String NewPassword,
                               @Path("confirmNewPassword") String confirmNewPassword);
}
