/*
 * Routes VK API calls from native code through one shared instance. Each public call wraps its
 * arguments in a VKBaseRequest and hands it to sendRequest, which sends it at once when there is a
 * session with a token, and otherwise queues it and starts authorization. The SDK listener
 * registered in init clears the login-in-progress flag. On a new or accepted token it also reports
 * success to native code and replays the queue. startService must set the current activity first,
 * because request errors show dialogs on it and wall posts read assets from it.
 */
package mobi.torvevia.VKHelper;

import android.app.Activity;
import android.util.Log;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCaptchaDialog;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.api.VKError;

import java.util.ArrayList;
import java.util.List;

public class VKHelper {
	/**
	 * Static and shared by all requests; it stays null until startService runs.
	 */
	public static Activity currentActivity;

	public final static VKHelper INSTANCE = new VKHelper();

	public static VKHelper getInstance() {
		return INSTANCE;
	}

	private static final String[] permissions = { "friends", "groups", "wall",
			"photos" };

	/**
	 * Requests waiting for a token: sendRequest adds them while logged out, VKBaseRequest adds
	 * them on authorization error 7, and processRequestQueue drains them.
	 */
	private List<VKBaseRequest> requestQueue = new ArrayList<VKBaseRequest>();
	
	/**
	 * Stops login from calling authorize again while an authorization is pending; the captcha,
	 * denied, new-token and accepted-token callbacks and logout clear it.
	 */
	private boolean logingInProc = false;
	

	VKSdkListener vkSDKListener = new VKSdkListener() {

		@Override
		public void onCaptchaError(VKError captchaError) {
			Log.e("LOG", "VK CaptchaErro: " + captchaError.toString());
			new VKCaptchaDialog(captchaError).show();
			logingInProc = false;
		}

		@Override
		public void onTokenExpired(VKAccessToken expiredToken) {
			System.out.println("VK onTokenExpired: VKAccessToken = "
					+ expiredToken.toString());
			VKSdk.authorize(permissions);
		}

		@Override
		public void onAccessDenied(VKError authorizationError) {
			logingInProc = false;
			System.out.println("VK ERROR AccessDenied:"
					+ authorizationError.errorMessage + " reason = "
					+ authorizationError.errorReason);
			onLoginFailCallback();
		}

		@Override
		public void onReceiveNewToken(VKAccessToken newToken) {
			logingInProc = false;
			System.out.println("VK onReceiveNewToken: VKAccessToken = "
					+ newToken.toString());
			super.onReceiveNewToken(newToken);
			// The token is stored before the queue is replayed, so the replayed requests find
			// VKSdk logged in and send instead of queuing again.
			VKSdk.setAccessToken(newToken, true);
			onLoginSuccesCallback();
			processRequestQueue();
		}

		@Override
		public void onAcceptUserToken(VKAccessToken token) {
			logingInProc = false;
			super.onRenewAccessToken(token);
			System.out.println("VK onAcceptUserToken: VKAccessToken = "
					+ token.toString());
			onLoginSuccesCallback();
			processRequestQueue();
		}
	};

	/**
	 * Declared native, so their bodies come from a loaded native library; each request subclass
	 * reports its outcome through these.
	 */
	public static native void onFriendsListGetSuccesCallback(
			Object[] response, int[] appIds);

	public static native void onFriendsListGetFailCallback();

	public static native void onLoginSuccesCallback();

	public static native void onLoginFailCallback();
	
	public static native void onAppRequestSuccesCallback(String uid);
	
	public static native void onAppRequestFailCallback(String uid);

    public static native void onJoinToGroupFailCallback();
    public static native void onJoinToGroupSuccesCallback();

    public static native void onPostErrorCallback();
    public static native void onPostSuccesCallback();
	
	public void startService(Activity c) {
		currentActivity = c;
	}

	public void login() {
		// Three requests queued back to back while logged out start only one authorize call.
		if (!logingInProc)
		{
			logingInProc = true;
			VKSdk.authorize(permissions);
		}
	}
	
	public void logout()
	{
		VKSdk.logout();
		logingInProc = false;
	}

	/**
	 * Must run before any request, since it registers vkSDKListener; wakeUpSession then tries to
	 * restore a saved session, so isLoggedIn can be true without a new login.
	 */
	public void init(String AppId) {
		VKSdk.initialize(vkSDKListener, AppId);
		VKSdk.wakeUpSession();
	}

	public void loadFriends(String order, int count, int offset, String fields,
			String name_case) {
		sendRequest(new VKRequestFriendsRequest(order, count, offset, fields, name_case));
	}

	public boolean isLoggedIn() {
		return VKSdk.isLoggedIn();
	}
	
	public void makeRequest(String appRequestID, String text, String type, String key)
	{
		sendRequest(new VKSendAppRequest(appRequestID, text, type, key));
	}

    public void joinToGroup(String groupId) {
        sendRequest(new VKJoinToGroupRequest(groupId));
    }

    public void makePost(String id, String message,String image) {
        sendRequest(new VKPostWallRequest(id, message, image));
    }

    public void makePost(String message,String image) {
        makePost(null, message, image);
    }

    public void sendRequest(VKBaseRequest req) {
        // Both checks are needed because some send paths read VKSdk.getAccessToken().userId
        // directly.
        if (VKSdk.isLoggedIn() && VKSdk.getAccessToken() != null) {
            req.send();
        }
        else
        {
            requestQueue.add(req);
            login();
        }
    }

    public void processRequestQueue() {
        if (!requestQueue.isEmpty()) {
            // Works on a copy and empties the queue first, so a request that re-queues itself
            // during sending goes into the fresh list rather than the one being iterated.
            List<VKBaseRequest> arr = new ArrayList<VKBaseRequest>(requestQueue);
            requestQueue.clear();
            for(VKBaseRequest item : arr) {
                item.send();
                requestQueue.remove(item);
            }
        }
    }

    public void addRequestToQueue(VKBaseRequest req) {
        requestQueue.add(req);
    }
}
