/*
 * Starts the login web screen for a given URL and turns its activity result into one of two native
 * callbacks. showWebview launches TwitterViewActivity for a result from the top activity, that
 * activity's result must then be passed to processActivityResult, and hideView closes the screen
 * by the same request code.
 */
package mobi.torvevia.TwitterHelper;

import android.app.Activity;
import android.content.Intent;

public class TwitterDialogHelper
{

	public static volatile TwitterDialogHelper INSTANCE = new TwitterDialogHelper();
	public static TwitterDialogHelper getInstance()
	{
		return INSTANCE;
	}
	
	private static final String CALLBACK_URL = "twitter-oauth:///";

	public TwitterDialogHelper() {	}
	public void showWebview(final String urlToLoad)
	{
		try
		{
			final Intent startIntent = new Intent( TwitterUIHelper.getTopActivity(), TwitterViewActivity.class );
			startIntent.putExtra( URL_EXTRA_PARAM_NAME, urlToLoad );

			// With no top activity, nothing is started and no callback follows.
			if(TwitterUIHelper.getTopActivity() != null){
				TwitterUIHelper.getTopActivity().startActivityForResult(startIntent, TwitterUIHelper.TWITTER_ACTION_CODE);
				}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	public static boolean processActivityResult( int resultCode, Intent result )
	{
		boolean processed = false;

		// Success needs a non-null result, RESULT_OK and the action the web screen sets. A back
		// press sends RESULT_CANCELED with only the action, so its null extras reach no callback
		// and false is returned.
		if( result != null && resultCode == Activity.RESULT_OK && TwitterViewActivity.TWITTER_RESULT_INTENT_NAME.equals( result.getAction()))
		{
			processed = true;
			if(result.hasExtra( TwitterViewActivity.TWITTER_RESULT_INTENT_NAME+"_URL") )
			{
				final String callbackUrl = result.getStringExtra( TwitterViewActivity.TWITTER_RESULT_INTENT_NAME+"_URL");
				// The full redirect URL is passed to native code, not a value parsed out of it.
				onLoginSuccess( callbackUrl );
			}
			else if(result.getExtras( ) != null)
			{
				onLoginFail( );
			}
		}
		else if( result != null && result.getExtras( ) != null)
		{
			onLoginFail( );
		}
		return processed;
	}

	public static native void onLoginSuccess(String accessToken);
	public static native void onLoginFail();
	
	public void hideView() 
	{
		TwitterUIHelper.getTopActivity().finishActivity( TwitterUIHelper.TWITTER_ACTION_CODE );
	}
	
	public static final String URL_EXTRA_PARAM_NAME = "mobi.torvevia.TwitterHelper.android.action.auth_url";
}
