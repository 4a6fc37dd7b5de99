/*
 * Turns a fired alarm into a shown notification and a native callback. The title and message come
 * from the intent's extras, and the notification is posted under the intent's notificationID tag.
 * RjPushManager's recv then gets the same text with the arrival time.
 */
package mobi.torvevia.RjPushManager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms that RjPushManager.send schedules: shows the notification and hands it on.
 */
public class LocalPushReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive( Context context, Intent intent )
	{
		String title = intent.getStringExtra( "alarm_title" );
		String message = intent.getStringExtra( "alarm_message" );
		Notification notification = new Notification.Builder( context )
				.setSmallIcon( android.R.drawable.ic_dialog_info )
				.setContentTitle( title )
				.setContentText( message )
				.build();
		NotificationManager notificationManager = ( NotificationManager )context.getSystemService( Context.NOTIFICATION_SERVICE );
		// The tag goes with a fixed id of 0, so an alarm whose tag is already showing replaces
		// that notification, while different tags stay side by side.
		notificationManager.notify( intent.getStringExtra( "notificationID" ), 0, notification );
		// The time is in whole seconds, e.g. 1700000000123 ms gives 1700000000; true marks the
		// message as local.
		RjPushManager.getInstance().recv( title, message, System.currentTimeMillis() / 1000, true );
	}
}
