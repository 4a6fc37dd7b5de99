/*
 * Drives the Twitter sign-in flow through the game activity and TwitterViewActivity. showWebview
 * starts the sign-in screen for a result; the test builds that screen from the started intent and
 * plays web view events on its WebViewClient. Reaching the callback URL must finish the screen
 * with a result that, fed back to the game, reports the whole URL to the native side. Failures,
 * cancels and the retry dialog are checked too.
 */
package mobi.torvevia.TwitterHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.torvevia.underfire.underfire;
import nativeside.NativeSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TwitterDialogHelperTest {
	private static final String PAGE = "https://api.twitter.com/oauth/authenticate?oauth_token=t";
	/**
	 * Its oauth_token and oauth_verifier stay inside the URL, which is passed on whole.
	 */
	private static final String CALLBACK = "twitter-oauth:///?oauth_token=t&oauth_verifier=v";

	private underfire game;
	private ShadowActivity.IntentForResult started;
	private TwitterViewActivity view;

	@Before
	public void showWebview()
	{
		NativeSide.clear();
		game = Robolectric.buildActivity( underfire.class ).setup().get();
		TwitterDialogHelper.getInstance().showWebview( PAGE );
		started = shadowOf( game ).getNextStartedActivityForResult();
		// The screen is built from the exact intent the game started, so it sees what showWebview
		// put in it.
		view = Robolectric.buildActivity( TwitterViewActivity.class, started.intent ).setup().get();
	}

	private WebView webView()
	{
		return ( WebView )view.findViewById( android.R.id.copyUrl );
	}

	private WebViewClient client()
	{
		return shadowOf( webView() ).getWebViewClient();
	}

	@Test
	public void callbackUrlEndsTheSignInWithTheWholeUrl()
	{
		assertEquals( TwitterUIHelper.TWITTER_ACTION_CODE, started.requestCode );
		assertEquals( PAGE, shadowOf( webView() ).getLastLoadedUrl() );
		// An ordinary Twitter page is left to the web view (false), and the end of its load makes
		// the view visible.
		assertFalse( client().shouldOverrideUrlLoading( webView(), "https://api.twitter.com/login" ) );
		client().onPageFinished( webView(), "https://api.twitter.com/login" );
		assertEquals( View.VISIBLE, webView().getVisibility() );
		assertFalse( view.isFinishing() );

		assertTrue( client().shouldOverrideUrlLoading( webView(), CALLBACK ) );
		assertTrue( view.isFinishing() );
		// Hands the screen's result to the game's onActivityResult under the request code it was
		// started with, the path a real close takes.
		shadowOf( game ).receiveResult( started.intent, shadowOf( view ).getResultCode(), shadowOf( view ).getResultIntent() );
		assertEquals( CALLBACK, NativeSide.calls( "onLoginSuccess" ).get( 0 )[0] );
	}

	@Test
	public void redirectToTheCallbackAlsoEndsTheSignIn()
	{
		// A redirect that shows up only at page start must also end the screen with RESULT_OK.
		client().onPageStarted( webView(), CALLBACK, null );
		assertEquals( Activity.RESULT_OK, shadowOf( view ).getResultCode() );
		assertTrue( view.isFinishing() );
	}

	@Test
	public void onlyAnOkResultWithTheTwitterActionIsProcessed()
	{
		Intent noUrl = new Intent( TwitterViewActivity.TWITTER_RESULT_INTENT_NAME ).putExtra( "other", 1 );
		// An intent with the expected action but no URL extra is still accepted (true), yet it
		// reports a failed login.
		assertTrue( TwitterDialogHelper.processActivityResult( Activity.RESULT_OK, noUrl ) );
		assertEquals( 1, NativeSide.calls( "onLoginFail" ).size() );
		// A cancelled result returns false and also reports a failure.
		assertFalse( TwitterDialogHelper.processActivityResult( Activity.RESULT_CANCELED, new Intent().putExtra( "error", 1 ) ) );
		assertEquals( 2, NativeSide.calls( "onLoginFail" ).size() );

		// A back press gives a result that is ignored: false, with neither a failure nor a success
		// reported.
		view.onBackPressed();
		assertFalse( TwitterDialogHelper.processActivityResult( shadowOf( view ).getResultCode(), shadowOf( view ).getResultIntent() ) );
		assertEquals( 2, NativeSide.calls( "onLoginFail" ).size() );
		assertEquals( 0, NativeSide.calls( "onLoginSuccess" ).size() );
	}

	@Test
	public void failedPageStaysHiddenAndOffersRetryAndCancel()
	{
		client().onReceivedError( webView(), WebViewClient.ERROR_CONNECT, "Connection refused", PAGE );
		// A load that failed must keep the web view hidden even when onPageFinished follows it.
		client().onPageFinished( webView(), PAGE );
		assertEquals( View.INVISIBLE, webView().getVisibility() );
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals( "Connection refused", shadowOf( dialog ).getMessage().toString() );
		assertEquals( "Retry", dialog.getButton( DialogInterface.BUTTON_POSITIVE ).getText().toString() );

		dialog.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		// The button's handling is posted to the main looper, so the looper is run before
		// checking.
		shadowOf( Looper.getMainLooper() ).idle();
		// After Retry the view stays hidden until the next load finishes.
		assertEquals( View.INVISIBLE, webView().getVisibility() );
		client().onPageFinished( webView(), PAGE );
		assertEquals( View.VISIBLE, webView().getVisibility() );

		client().onReceivedError( webView(), WebViewClient.ERROR_CONNECT, "Connection refused", PAGE );
		// Cancel closes the sign-in screen instead of retrying.
		ShadowAlertDialog.getLatestAlertDialog().getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
		shadowOf( Looper.getMainLooper() ).idle();
		assertTrue( view.isFinishing() );
	}

	/** A game activity that records which screen it was asked to close. */
	public static class ClosingGame extends underfire {
		/**
		 * Stays 0 until finishActivity is called.
		 */
		int closed;

		@Override
		public void finishActivity( int requestCode )
		{
			// Records the request code instead of closing anything, so the test can read which
			// code was used.
			closed = requestCode;
		}
	}

	@Test
	public void hideViewClosesTheSignInScreen()
	{
		ClosingGame closing = Robolectric.buildActivity( ClosingGame.class ).setup().get();
		TwitterDialogHelper.getInstance().hideView();
		// hideView must close the screen by request code 9100.
		assertEquals( TwitterUIHelper.TWITTER_ACTION_CODE, closing.closed );
	}
}
