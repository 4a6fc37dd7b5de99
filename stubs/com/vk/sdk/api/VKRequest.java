// Stand-in for VK's Android SDK: one API call, sent to the API replacement (VKApiServer).
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.api.model.VKApiModel;

import org.json.JSONException;
import org.json.JSONObject;

public class VKRequest {
    public final String methodName;
    public final VKParameters methodParameters;
    private final VKApiModel model;

    public VKRequest(String method, VKParameters params) {
        this(method, params, null);
    }

    /** The answer is parsed into model. */
    public VKRequest(String method, VKParameters params, VKApiModel model) {
        methodName = method;
        methodParameters = params == null ? new VKParameters() : params;
        this.model = model;
    }

    /** The answer comes later on the main Looper, never inside this call. */
    public void executeWithListener(final VKRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject json = VKApiServer.call(methodName, methodParameters);
            JSONObject apiError = json.optJSONObject("error");
            if (apiError != null) {
                VKError error = new VKError(VKError.VK_API_ERROR);
                error.apiError = new VKError(apiError.optInt("error_code"));
                error.apiError.errorMessage = apiError.optString("error_msg");
                listener.onError(error);
                return;
            }
            VKResponse response = new VKResponse();
            response.json = json;
            try {
                response.parsedModel = model == null ? null : model.parse(json);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            listener.onComplete(response);
        });
    }

    public static abstract class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }
}
