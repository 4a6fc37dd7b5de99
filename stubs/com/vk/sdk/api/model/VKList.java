// Stand-in for VK's Android SDK: the models of an answer's "response" array, or of the "items" of
// its "response" object.
package com.vk.sdk.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class VKList<T extends VKApiModel> extends VKApiModel {
    private final List<T> items = new ArrayList<>();

    protected abstract T parseItem(JSONObject item) throws JSONException;

    @Override
    public VKList<T> parse(JSONObject from) throws JSONException {
        fields = from;
        JSONArray array = from.optJSONArray("response");
        if (array == null) {
            array = from.getJSONObject("response").getJSONArray("items");
        }
        for (int i = 0; i < array.length(); i++) {
            items.add(parseItem(array.getJSONObject(i)));
        }
        return this;
    }

    public T get(int index) {
        return items.get(index);
    }

    public Object[] toArray() {
        return items.toArray();
    }
}
