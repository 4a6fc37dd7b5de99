/*
 * Hosts the game engine and wires up its helpers. onCreate runs the engine's setup first, then
 * starts the VK and push helpers with this activity. onActivityResult hands results of the Twitter
 * sign-in screen on to TwitterDialogHelper.
 */
package mobi.torvevia.underfire;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import mobi.torvevia.RjPushManager.RjPushManager;
import mobi.torvevia.TwitterHelper.TwitterDialogHelper;
import mobi.torvevia.TwitterHelper.TwitterUIHelper;
import mobi.torvevia.VKHelper.VKHelper;

/**
 * The game's activity: it starts the helpers that the native code calls.
 */
public class underfire extends Cocos2dxActivity {
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		VKHelper.getInstance().startService( this );
		RjPushManager.getInstance().startService( this );
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		// Only request code 9100 goes on to TwitterDialogHelper; any other result ends once super
		// has handled it.
		if( requestCode == TwitterUIHelper.TWITTER_ACTION_CODE )
		{
			TwitterDialogHelper.processActivityResult( resultCode, data );
		}
	}
}
