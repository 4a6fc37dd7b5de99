// Stand-in for VK's Android SDK: the friends section of the API.
package com.vk.sdk.api.methods;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.model.VKUsersArray;

public class VKApiFriends {
    public VKRequest get(VKParameters params) {
        return new VKRequest("friends.get", params, new VKUsersArray());
    }

    public VKRequest getAppUsers(VKParameters params) {
        return new VKRequest("friends.getAppUsers", params);
    }
}
