// Stand-in for VK's Android SDK: a model with an id.
package com.vk.sdk.api.model;

public interface Identifiable {
    int getId();
}
