/*
 * Describes an API failure: the Throwable that caused it, an optional error name, and a status and
 * message that Gson can fill in from JSON.
 */
package com.daldano.topup.Events.Callbacks;

import com.google.gson.annotations.SerializedName;

public class ApiErrorEvent {

    /**
     * Both constructors set this field. It may still be null if the caller passes null.
     */
    Throwable throwable;
    /**
     * Only the two-argument constructor sets this field, so it stays null after the
     * single-argument constructor.
     */
    String errorName;

    /**
     * Neither constructor assigns status or message. They get values only when Gson fills the
     * object from the JSON keys "status" and "message", and otherwise stay null.
     */
    @SerializedName("status")
    private String status;


    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Prints only status and message, not the throwable or the error name. A null field prints as
     * the text null.
     */
    @Override
    public String toString() {
        return
                "ApiError{" +
                        "status='" + status + '\'' +
                        ", message='" + message + '\'' +
                        "}";
    }

    public String getErrorName() {
        return errorName;
    }

    public ApiErrorEvent(Throwable throwable, String errorName) {
        this.throwable = throwable;
        this.errorName = errorName;
    }

    public ApiErrorEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
