// Stand-in for VK's Android SDK: the API sections that this project calls.
package com.vk.sdk.api;

import com.vk.sdk.api.methods.VKApiFriends;
import com.vk.sdk.api.methods.VKApiWall;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.photo.VKUploadImage;

public class VKApi {
    public static VKApiFriends friends() {
        return new VKApiFriends();
    }

    public static VKApiWall wall() {
        return new VKApiWall();
    }

    /** Uploads to the token's user's wall album: this stand-in takes no other owner (the project passes 0 and 0). */
    public static VKRequest uploadWallPhotoRequest(VKUploadImage image, long userId, int groupId) {
        return new VKRequest("photos.saveWallPhoto", VKParameters.from("photo", image), new VKPhotoArray());
    }
}
