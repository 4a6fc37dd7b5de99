// Stand-in for VK's Android SDK: the groups section of the API.
package com.vk.sdk.api.methods;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

public class VKApiGroups {
    public VKRequest join(VKParameters params) {
        return new VKRequest("groups.join", params);
    }
}
