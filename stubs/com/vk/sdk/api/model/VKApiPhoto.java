// Stand-in for VK's Android SDK: an uploaded photo.
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiPhoto extends VKApiModel implements Identifiable {
    public int id;
    public int owner_id;

    @Override
    public VKApiPhoto parse(JSONObject from) {
        fields = from;
        id = from.optInt("id");
        owner_id = from.optInt("owner_id");
        return this;
    }

    @Override
    public int getId() {
        return id;
    }
}
