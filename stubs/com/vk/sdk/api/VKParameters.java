// Stand-in for VK's Android SDK: the parameters of an API call.
package com.vk.sdk.api;

import java.util.HashMap;

public class VKParameters extends HashMap<String, Object> {
    /** Takes names and values in turn. */
    public static VKParameters from(Object... nameValues) {
        VKParameters params = new VKParameters();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            params.put(String.valueOf(nameValues[i]), nameValues[i + 1]);
        }
        return params;
    }
}
