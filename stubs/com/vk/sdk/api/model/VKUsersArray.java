// Stand-in for VK's Android SDK: a list of users, each parsed as the project's VKApiOwner.
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKUsersArray extends VKList<VKApiOwner> {
    @Override
    protected VKApiOwner parseItem(JSONObject item) {
        return new VKApiOwner().parse(item);
    }
}
