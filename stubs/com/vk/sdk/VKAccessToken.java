// Stand-in for VK's Android SDK: a signed-in user's token with the scope it grants.
package com.vk.sdk;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class VKAccessToken {
    /**
     * A random UUID here, not a token issued by VK.
     */
    public final String accessToken = UUID.randomUUID().toString();
    public final String userId;
    public final List<String> scope;

    public VKAccessToken(String userId, String... scope) {
        this.userId = userId;
        this.scope = Arrays.asList(scope);
    }

    @Override
    public String toString() {
        return "user " + userId + ", scope " + scope;
    }
}
