// Stand-in for VK's Android SDK: an API answer, and the model parsed from it.
package com.vk.sdk.api;

import com.vk.sdk.api.model.VKApiModel;

import org.json.JSONObject;

public class VKResponse {
    public JSONObject json;
    public VKApiModel parsedModel;
}
