package mobi.torvevia.TwitterHelper;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Holds no state; each call looks the activity up from the engine again.
 */
public class TwitterUIHelper
{
	/** Request code of the sign-in screen that showWebview starts. */
	public static final int TWITTER_ACTION_CODE = 9100;

	/**
	 * @return the running game activity, which starts the sign-in screen and gets its result.
	 */
	public static Activity getTopActivity()
	{
		return ( Activity )Cocos2dxActivity.getContext();
	}
}
