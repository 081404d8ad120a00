/*
 * Callbacks for a request's life: before it starts, progress, completion, cancellation, and the
 * response text with its outcome flags.
 */
package com.daldano.topup.interfaces;

public interface IServiceClientListeners {
    void onPreExecute();

    void onProgress(Void... progress);

    void onPostExecute(boolean success, boolean canceled, boolean error);

    void onCanceled();

    void onResponseReceived(String response, boolean isSuccess, boolean canceled, boolean error);
}
