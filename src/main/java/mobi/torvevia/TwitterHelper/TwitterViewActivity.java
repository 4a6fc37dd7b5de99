/*
 * Shows a login page in a WebView and ends with the redirect URL as its result. loadPage reads the
 * URL from the launching intent and loads it with a client that watches each navigation. Once a
 * URL begins with REDIRECT_URL, the activity returns RESULT_OK with that URL stored under the
 * action name plus "_URL" and finishes. The WebView stays hidden over a centered spinner until a
 * page finishes without error, and a load error offers a retry that runs loadPage again.
 */
package mobi.torvevia.TwitterHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import mobi.torvevia.underfire.R;

public class TwitterViewActivity extends Activity  {
	public static final String TWITTER_RESULT_INTENT_NAME = "mobi.torvevia.TwitterHelper";
	
	
	private static class TwitterView extends RelativeLayout
	{
		public TwitterView( final Context context )
		{
			super( context );
			final ProgressBar progressBar = new ProgressBar( context );
			RelativeLayout.LayoutParams progressBarLayout = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
			progressBarLayout.addRule( RelativeLayout.CENTER_IN_PARENT , RelativeLayout.TRUE );


			progressBar.setLayoutParams( progressBarLayout );
			this.addView( progressBar );

			final WebView webView = new WebView( context );
			RelativeLayout.LayoutParams webViewLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT );
			webView.setLayoutParams( webViewLayout );
			this.addView( webView );

			// The fixed id lets loadPage find the WebView with findViewById; it starts invisible
			// so the spinner beneath shows while the page loads.
			webView.setId( android.R.id.copyUrl );
			webView.setVisibility( View.INVISIBLE );
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		TwitterView twitterView = new TwitterView( this );

		setContentView( twitterView );
		findViewById( android.R.id.content ).setBackgroundColor( Color.rgb( 240, 242, 245 ) );

		loadPage( );
	}
	@Override
	public Resources getResources() {
		Resources result = null;
		try {
			// Resources come from the base context; on any failure the activity's own resources
			// are used.
			result = getBaseContext().getResources();
		} catch (Exception e) {
			e.printStackTrace();
			result = super.getResources();
		}
		return result;
	}

	private void loadPage() {
		try {
			// Any exception while setting up or loading ends the activity with RESULT_CANCELED and
			// no data.
			final String urlToLoad = getIntent().getStringExtra(TwitterDialogHelper.URL_EXTRA_PARAM_NAME);
			mWebView = findViewById(android.R.id.copyUrl);
			// A new client on each call resets canShowPage to true, which is what lets a retry
			// show the page again.
			mWebView.setWebViewClient(new TwitterWebViewClient());
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.loadUrl( urlToLoad );
			mWebView.setVisibility( View.INVISIBLE );
		} catch (Exception e)
		{
			setResult( Activity.RESULT_CANCELED );
			finish();
		}
	}

	private class TwitterWebViewClient extends WebViewClient
	{
		/**
		 * Cleared by a load error so the failed page stays hidden, and set again when navigation
		 * moves on to a non-redirect URL.
		 */
		public boolean canShowPage = true;

		private boolean processUrl( String url )
		{
			boolean result = false;
			if( url.startsWith( REDIRECT_URL ) )
			{
				result = true;
				final Intent data = new Intent( TWITTER_RESULT_INTENT_NAME );
				data.putExtra( TWITTER_RESULT_INTENT_NAME+"_URL", url );

				setResult( Activity.RESULT_OK , data );

				finish();
			}
			return result;
		}

		@Override
		public boolean shouldOverrideUrlLoading( final WebView view, final String url )
		{
			// Returning true for the redirect keeps the WebView from loading it.
			boolean result = processUrl( url );
			if( !result )
			{
				canShowPage = true;
			}

			return result;
		}

		@Override
		public void onPageStarted( final WebView view, final String url, final Bitmap favicon )
		{
			super.onPageStarted( view, url, favicon );

			// The URL is checked here as well, so a redirect reached without
			// shouldOverrideUrlLoading, such as the URL passed to loadUrl, is still caught.
			processUrl( url );
		}

		@Override
		public void onPageFinished( final WebView view, final String url)
		{
			super.onPageFinished( view, url );

			if( canShowPage )
			{
				view.setVisibility( View.VISIBLE );
			}
		}

		@Override
		public void onReceivedError(final WebView view, final int errorCode, final String description,final  String failingUrl)
		{
			super.onReceivedError( view, errorCode, description, failingUrl );

			canShowPage = false;

			AlertDialog.Builder alertDialog = new AlertDialog.Builder( TwitterViewActivity.this )
			.setMessage( description )
			.setPositiveButton( R.string.retry, new DialogInterface.OnClickListener() {
				@Override
				public void onClick( DialogInterface dialog, int which )
				{
					loadPage( );
				}
			})
			.setNegativeButton( android.R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick( DialogInterface dialog, int which )
				{
					// Finishing without setResult leaves RESULT_CANCELED with no data, so
					// processActivityResult receives null and calls neither native callback.
					finish();
				}
			});
			try
			{
				// Exceptions from show are ignored, which leaves the WebView hidden and no dialog
				// on screen.
				alertDialog.show();
			}
			catch( Exception e )
			{

			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		Intent data = new Intent(TWITTER_RESULT_INTENT_NAME);
		// The result is set before super.onBackPressed finishes the activity, so the caller gets
		// RESULT_CANCELED carrying the action but no extras.
		setResult( Activity.RESULT_CANCELED , data );
		super.onBackPressed();
	}

	protected WebView mWebView;



	private static final String REDIRECT_URL = "twitter-oauth:///";

}
