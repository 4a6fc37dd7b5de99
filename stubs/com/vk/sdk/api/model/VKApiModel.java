// Stand-in for VK's Android SDK: a model parsed from the API's JSON.
package com.vk.sdk.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VKApiModel {
    /** The JSON that the model was parsed from. */
    public JSONObject fields;

    public abstract VKApiModel parse(JSONObject from) throws JSONException;
}
