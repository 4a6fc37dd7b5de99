// Stand-in for VK's Android SDK: an error; for an error that the API answered, apiError holds its
// code and message.
package com.vk.sdk.api;

public class VKError {
    public static final int VK_API_ERROR = -101;
    public static final int VK_CANCELED = -102;

    public int errorCode;
    public String errorMessage;
    public String errorReason;
    public VKError apiError;
    public Exception httpError;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }
}
