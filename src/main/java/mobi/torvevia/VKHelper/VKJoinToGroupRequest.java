/*
 * Asks the VK API for the current user to join one group, passed as group_id, and reports the
 * result to native code through VKHelper's join callbacks; the base class re-queues on
 * authorization error 7 instead of calling onErrorRequest.
 */
package mobi.torvevia.VKHelper;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.methods.VKApiGroups;

public class VKJoinToGroupRequest extends VKBaseRequest {
    String _groupId;

    public VKJoinToGroupRequest(String groupId) {
        _groupId = groupId;
    }

    @Override
    public void send() {
        VKApiGroups groupAPI = new VKApiGroups();
        VKRequest request = groupAPI.join(VKParameters.from("group_id", _groupId));
        request.executeWithListener(listener);
    }

    @Override
    protected void onCompleteRequest(VKResponse response) {
        System.out.println("VK joinToGroup success");
        VKHelper.onJoinToGroupSuccesCallback();
    }

    @Override
    protected void onErrorRequest(VKError error) {
        VKHelper.onJoinToGroupFailCallback();
    }
}
