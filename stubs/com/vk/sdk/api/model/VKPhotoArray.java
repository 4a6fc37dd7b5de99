// Stand-in for VK's Android SDK: a list of photos.
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKPhotoArray extends VKList<VKApiPhoto> {
    @Override
    protected VKApiPhoto parseItem(JSONObject item) {
        return new VKApiPhoto().parse(item);
    }
}
