/*
 * Opens the like-button screen as a new task from the application context and relays its closing
 * to native code, with likeActivityClosed as the Java entry point that forwards to the native
 * onLikeActivityClose callback.
 */
package mobi.torvevia.RjFbLikeHelper;

import android.content.Intent;

import mobi.torvevia.underfire.LikebuttonActivity;
import mobi.torvevia.underfire.underfire;

public class RjFbLikeHelper {
	public static final RjFbLikeHelper INSTANCE = new RjFbLikeHelper();
	private boolean isStarted = false;

	public static RjFbLikeHelper getInstance() {
		return INSTANCE;
	}
	
	public void showLikeActivity()
	{
		final Intent intent = new Intent(underfire.getContext(), LikebuttonActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		underfire.getContext().startActivity(intent);
	}
	
	public void likeActivityClosed()
	{
		onLikeActivityClose();
	}
	
	public static native void onLikeActivityClose();
	

}
