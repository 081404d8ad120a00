/*
 * Carries a password change request, together with the token and language that BaseEvent keeps for
 * every request. The old password, the new one and its confirmation are stored as given and only
 * read back through the getters.
 */
package com.daldano.topup.Events.RequestEvents;

/**
 * Request to change the password: the old one, the new one and its confirmation.
 */
public class ChangePasswordEvent extends BaseEvent {

    private String oldPassword;
    private String newPassword;
    private String confirmNewPassword;

    public ChangePasswordEvent(String serviceAccessToken, String lang, String oldPassword, String newPassword, String confirmNewPassword) {
        super(serviceAccessToken, lang);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmNewPassword = confirmNewPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getConfirmNewPassword() {
        return confirmNewPassword;
    }
}
