// Stand-in for VK's Android SDK entry point, written from this project's calls. Its sign-in is a
// stand-in too: authorize hands out a token for the user that the API replacement's data names
// (com.vk.sdk.api.VKApiServer).
package com.vk.sdk;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.api.VKApiServer;
import com.vk.sdk.api.VKError;

public class VKSdk {
    private static VKSdkListener listener;
    private static String appId;
    private static VKAccessToken token;
    /** The token that setAccessToken kept for the next session. */
    private static VKAccessToken kept;

    public static void initialize(VKSdkListener sdkListener, String applicationId) {
        listener = sdkListener;
        appId = applicationId;
        token = null;
    }

    public static boolean wakeUpSession() {
        token = kept;
        return token != null;
    }

    /**
     * Later, on the main Looper, gives the listener a new token with the scope asked for, or denies
     * access when the app id is not a positive number. The token is not stored here.
     */
    public static void authorize(final String... scope) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (String.valueOf(appId).matches("0*[1-9][0-9]*")) {
                listener.onReceiveNewToken(new VKAccessToken(VKApiServer.me(), scope));
            } else {
                VKError error = new VKError(VKError.VK_CANCELED);
                error.errorMessage = "Invalid app id: " + appId;
                error.errorReason = "invalid_client";
                listener.onAccessDenied(error);
            }
        });
    }

    public static void logout() {
        token = kept = null;
    }

    public static boolean isLoggedIn() {
        return token != null;
    }

    public static VKAccessToken getAccessToken() {
        return token;
    }

    public static void setAccessToken(VKAccessToken newToken, boolean renew) {
        token = kept = newToken;
    }
}
