// Stand-in for VK's Android SDK: an image to upload.
package com.vk.sdk.api.photo;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class VKUploadImage {
    private final Bitmap image;
    private final VKImageParameters parameters;

    public VKUploadImage(Bitmap image, VKImageParameters parameters) {
        this.image = image;
        this.parameters = parameters;
    }

    /** The image encoded as its parameters say. */
    public byte[] getFileData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(parameters.format, 100, out);
        return out.toByteArray();
    }
}
