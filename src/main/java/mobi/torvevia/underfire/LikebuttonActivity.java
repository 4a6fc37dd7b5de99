package mobi.torvevia.underfire;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import mobi.torvevia.RjFbLikeHelper.RjFbLikeHelper;

/**
 * One Like button that opens the page to like; closing the screen is reported to RjFbLikeHelper.
 */
public class LikebuttonActivity extends Activity {
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// The button is the whole content view; no layout file is used.
		Button likeButton = new Button( this );
		likeButton.setText( R.string.like );
		likeButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view )
			{
				// Throws ActivityNotFoundException if no installed app can view the URL; nothing
				// waits for a result.
				startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( getString( R.string.like_page_url ) ) ) );
			}
		});
		setContentView( likeButton );
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Only a real close, not a recreation after a configuration change.
		if( isFinishing() )
		{
			RjFbLikeHelper.getInstance().likeActivityClosed();
		}
	}
}
