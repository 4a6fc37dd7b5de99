/*
 * Checks that the game activity hands itself to its helpers when created, and that the Like screen
 * opened by RjFbLikeHelper works. That screen must start in a new task and its button must open
 * the like page. Only a real close of the screen may reach the native side.
 */
package mobi.torvevia.underfire;

import android.content.Intent;
import android.widget.Button;

import mobi.torvevia.RjFbLikeHelper.RjFbLikeHelper;
import mobi.torvevia.RjPushManager.RjPushManager;
import mobi.torvevia.TwitterHelper.TwitterUIHelper;
import mobi.torvevia.VKHelper.VKHelper;
import nativeside.NativeSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnderfireTest {
	private underfire game;

	@Before
	public void start()
	{
		NativeSide.clear();
		game = Robolectric.buildActivity( underfire.class ).setup().get();
	}

	@Test
	public void startsTheHelpersWithItself() throws Exception
	{
		assertSame( game, VKHelper.currentActivity );
		assertSame( game, TwitterUIHelper.getTopActivity() );
		assertTrue( RjPushManager.getInstance().isStarted() );
		// The push token arrives later than onCreate, so the test waits for it.
		NativeSide.await( "setPushToken" );
	}

	@Test
	public void likeScreenOpensThePageAndReportsItsCloseOnce() throws Exception
	{
		RjFbLikeHelper.getInstance().showLikeActivity();
		Intent opened = shadowOf( game ).getNextStartedActivity();
		assertEquals( LikebuttonActivity.class.getName(), opened.getComponent().getClassName() );
		assertTrue( ( opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK ) != 0 );

		ActivityController<LikebuttonActivity> like = Robolectric.buildActivity( LikebuttonActivity.class, opened ).setup();
		Button button = ( Button )shadowOf( like.get() ).getContentView();
		// The label comes from R.string.like.
		assertEquals( "Like", button.getText().toString() );
		button.performClick();
		Intent view = shadowOf( like.get() ).getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, view.getAction() );
		assertEquals( like.get().getString( R.string.like_page_url ), view.getDataString() );

		// Recreation destroys the activity without finishing it, so no close may be reported.
		like.recreate();
		assertEquals( 0, NativeSide.calls( "onLikeActivityClose" ).size() );
		like.get().finish();
		// Only finish followed by destroy must report the close, and exactly once.
		like.pause().stop().destroy();
		assertEquals( 1, NativeSide.calls( "onLikeActivityClose" ).size() );
	}
}
