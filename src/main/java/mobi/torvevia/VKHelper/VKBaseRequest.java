package mobi.torvevia.VKHelper;

import android.app.AlertDialog;
import android.util.Log;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

/**
 * Base for one VK API call: subclasses build the call in send() and pass the shared listener, so
 * results reach onCompleteRequest and errors go through processError.
 */
public abstract class VKBaseRequest {
    protected abstract void onCompleteRequest(VKResponse response);
    protected abstract void onErrorRequest(VKError error);
    public abstract void send();

    protected VKRequest.VKRequestListener listener = new VKRequest.VKRequestListener() {
        @Override
        public void onComplete(VKResponse response) {
            onCompleteRequest(response);
        }
        @Override
        public void onError(VKError error) {
            processError(error);
        }
    };

    private void showError(VKError error) {
        String msg = error.errorMessage;
        if (msg == null) {
            // errorMessage can be null for API errors, so the message is built from apiError's
            // code and text instead; a network or HTTP error has no apiError and gives its own code.
            msg = error.apiError != null ? "Code " + error.apiError.errorCode + " : " + error.apiError.errorMessage
                    : "Code " + error.errorCode;
        }
        // Needs currentActivity set by VKHelper.startService before any request fails.
        new AlertDialog.Builder(VKHelper.currentActivity)
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .show();
        if (error.httpError != null) {
            Log.w("Error", "Error in request or upload", error.httpError);
        }
    }

    protected void processError(VKError error) {
        // Errors that the API answered carry its code in apiError; a network or HTTP error has none
        // and takes the default branch.
        switch (error.apiError != null ? error.apiError.errorCode : error.errorCode) {
            // Authorization failed: queue the request again and log in
            case 7: {
                // The failed request is queued before login so processRequestQueue resends it once
                // a token arrives; no dialog or error callback fires here.
                VKHelper.INSTANCE.addRequestToQueue(this);
                VKHelper.INSTANCE.login();
            }
            break;
            default:
                showError(error);
                onErrorRequest(error);
                break;
        }
    }
}
