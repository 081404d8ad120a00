package com.daldano.topup.Events.RequestEvents;

/**
 * Request to sign a user in. It carries the user name and password; no token exists yet.
 */
public class LoadUserEvent {

    /**
     * Not a BaseEvent: sign-in comes before any token, so it carries no token or language.
     */
    private String userName;
    private String password;

    public LoadUserEvent(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
