/*
 * Sends one apps.sendRequest call to a single user with a text, type and key, and reports success
 * or failure to native code with that user id, so the caller can tell which request finished.
 */
package mobi.torvevia.VKHelper;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

public class VKSendAppRequest extends VKBaseRequest {

    private String _userId;
    private String _message;
    private String _type;
    private String _key;

    public VKSendAppRequest(String userId, String message, String type, String key) {
        _userId = userId;
        _message = message;
        _type = type;
        _key = key;
    }

    /**
     * Overrides the abstract send without the annotation; results arrive through the base listener
     * and reach the callbacks below.
     */
    public void send() {
        VKRequest request = new VKRequest("apps.sendRequest", VKParameters.from("user_id", _userId, "text", _message, "type", _type, "key", _key));
        request.executeWithListener(listener);
    }

    @Override
    protected void onCompleteRequest(VKResponse response) {
        System.out.println("VK makeRequest: " + _userId);
        VKHelper.onAppRequestSuccesCallback(_userId);
    }

    @Override
    protected void onErrorRequest(VKError error) {
        VKHelper.onAppRequestFailCallback(_userId);
    }
}
