// Stand-in for VK's Android SDK: the dialog that asks for a captcha, shown over the running game
// activity (the engine's context).
package com.vk.sdk;

import android.app.AlertDialog;

import com.vk.sdk.api.VKError;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VKCaptchaDialog {
    private final VKError captchaError;

    public VKCaptchaDialog(VKError captchaError) {
        this.captchaError = captchaError;
    }

    public void show() {
        // Message only; the SDK's dialog adds the captcha image and an answer field.
        new AlertDialog.Builder(Cocos2dxActivity.getContext())
                .setTitle("Captcha")
                .setMessage(captchaError.errorMessage)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
