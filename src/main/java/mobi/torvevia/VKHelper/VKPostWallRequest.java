/*
 * Posts a message with one picture to a VK wall in two chained calls. send decodes an image from
 * the app's assets and uploads it as PNG, and the upload's listener then posts to the wall with
 * the uploaded photo attached. The wall post uses the shared base listener, so its outcome reaches
 * native code through the post callbacks, while upload errors go straight to processError.
 */
package mobi.torvevia.VKHelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;

import java.io.IOException;
import java.io.InputStream;

class VKPostWallRequest extends VKBaseRequest {
    private String _userId;
    private String _message;
    private String _image;

    public VKPostWallRequest(String userId, String message, String image) {
        _userId = userId;
        _message = message;
        _image = image;
    }

    @Override
    public  void onCompleteRequest(VKResponse response) {
        VKHelper.onPostSuccesCallback();
    }

    @Override
    public  void onErrorRequest(VKError error) {
        VKHelper.onPostErrorCallback();
    }

    @Override
    public void send() {
        // The image is loaded from the app's assets
        final Bitmap photo = getPhoto(_image);
        // If the asset can't be opened or decoded, getPhoto returns null and send returns with no
        // request and no callback.
        if (photo != null) {
            VKRequest request = VKApi.uploadWallPhotoRequest(new VKUploadImage(photo, VKImageParameters.pngImage()), 0L, 0);
            request.executeWithListener(new VKRequest.VKRequestListener() {
                @Override
                public void onComplete(VKResponse response) {
                    photo.recycle(); // This is for free memory
                    VKApiPhoto photoModel = ((VKPhotoArray) response.parsedModel).get(0);
                    // Now we can post photo to wall
                    String uid = _userId;
                    // A null id comes from VKHelper's two-argument makePost and means the
                    // logged-in user's own wall.
                    if (uid == null) {
                        uid = VKSdk.getAccessToken().userId;
                    }
                    // The attachment is built as "photo" + owner + "_" + id, so owner 12 and photo
                    // 345 give photo12_345.
                    VKRequest post = VKApi.wall().post(VKParameters.from("owner_id", uid, "attachments", "photo" + photoModel.owner_id + "_" + photoModel.getId(), "message", _message));
                    post.executeWithListener(listener);
                }

                @Override
                public void onError(VKError error) {
                    // On error 7 processError re-queues this whole request, so a resend decodes
                    // and uploads the image again.
                    processError(error);
                }
            });
        }
    }

    private Bitmap getPhoto(String image) {
        Bitmap b = null;
        // Needs VKHelper.currentActivity to be set; try-with-resources closes the stream whether
        // decoding succeeds or throws.
        try (InputStream in = VKHelper.currentActivity.getAssets().open(image)) {
            b = BitmapFactory.decodeStream(in);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }
}
