/*
 * Checks RjPushManager under Robolectric against the game activity: registration for remote push,
 * local notifications scheduled as AlarmManager alarms, showing a fired alarm, cancelling, and
 * channel subscription. Every test uses the shared singleton and reads the native callbacks that
 * NativeSide records. Before each test, start lets the activity's own registration finish and
 * clears those calls. restore puts back the Play services code and sender id that a test may
 * change.
 */
package mobi.torvevia.RjPushManager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.parse.PushService;

import mobi.torvevia.underfire.underfire;
import nativeside.NativeSide;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RjPushManagerTest {
	private final RjPushManager push = RjPushManager.getInstance();
	private underfire game;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void start() throws Exception
	{
		game = Robolectric.buildActivity( underfire.class ).setup().get();
		// The activity's onCreate already starts the service, so waiting for its token and then
		// clearing keeps that call out of each test's counts.
		NativeSide.await( "setPushToken" );
		NativeSide.clear();
		alarms = shadowOf( ( AlarmManager )game.getSystemService( Context.ALARM_SERVICE ) );
		notifications = shadowOf( ( NotificationManager )game.getSystemService( Context.NOTIFICATION_SERVICE ) );
	}

	@After
	public void restore()
	{
		GooglePlayServicesUtil.availability = ConnectionResult.SUCCESS;
		push.SENDER_ID = "YOUR_GCM_SENDER_ID";
	}

	@Test
	public void startServiceRegistersForRemotePush() throws Exception
	{
		push.startService( game );
		assertEquals( RjPushManager.RjPushStartSucceed, NativeSide.await( "onPushStart" )[0] );
		assertEquals( push.getPushToken(), NativeSide.await( "setPushToken" )[0] );
		// register builds its id from the sender id and the package name, so the token must
		// contain the package.
		assertTrue( push.getPushToken().contains( game.getPackageName() ) );
	}

	@Test
	public void failedRegistrationOrMissingPlayServicesIsReported() throws Exception
	{
		// An empty sender id makes register throw IOException, which must come back as
		// RjPushFailed.
		push.SENDER_ID = "";
		push.startService( game );
		assertEquals( RjPushManager.RjPushFailed, NativeSide.await( "onPushStart" )[0] );

		// Code 1 is one of the codes isUserRecoverableError accepts, so the test expects an error
		// dialog and a service that is not started.
		GooglePlayServicesUtil.availability = 1;
		push.startService( game );
		assertFalse( push.isStarted() );
		assertNotNull( ShadowDialog.getLatestDialog() );
	}

	@Test
	public void sendSchedulesOneAlarmPerLocalNotification()
	{
		push.send( "a", "Title", "Message", 1700000000L, true );
		push.send( "b", "Title", "Message", 1700000060L, true );
		// The call with false must schedule no alarm, which leaves two.
		push.send( "c", "Title", "Message", 1700000120L, false );
		assertEquals( 2, alarms.getScheduledAlarms().size() );
		ShadowAlarmManager.ScheduledAlarm first = alarms.getScheduledAlarms().get( 0 );
		assertEquals( AlarmManager.RTC_WAKEUP, first.getType() );
		// Seconds become milliseconds: 1700000000 s triggers at 1700000000000 ms.
		assertEquals( 1700000000000L, first.getTriggerAtMs() );
		// Distinct request codes keep the two PendingIntents apart; with equal request codes and
		// equal intents, the second would take the place of the first.
		assertNotEquals( shadowOf( first.operation ).getRequestCode(),
				shadowOf( alarms.getScheduledAlarms().get( 1 ).operation ).getRequestCode() );
	}

	@Test
	public void firedAlarmShowsTheNotificationAndReachesTheNativeSide() throws Exception
	{
		push.send( "a", "Title", "Message", 1700000000L, true );
		// Sending the alarm's PendingIntent fires its broadcast now, as the alarm would at its
		// time.
		alarms.getNextScheduledAlarm().operation.send();
		Object[] received = NativeSide.await( "onPushMsgRecieved" );
		assertEquals( "Title", received[0] );
		assertEquals( "Message", received[1] );
		// Index 3 is the local flag; index 2, the time, depends on the clock and is not checked.
		assertEquals( true, received[3] );
		Notification shown = notifications.getAllNotifications().get( 0 );
		assertEquals( "Title", shown.extras.getString( Notification.EXTRA_TITLE ) );
		assertEquals( "Message", shown.extras.getString( Notification.EXTRA_TEXT ) );

		// clearList must remove every notification that was shown.
		push.clearList();
		assertEquals( 0, notifications.size() );
	}

	@Test
	public void cancelRemovesTheAlarmAndIgnoresUnknownIds()
	{
		push.send( "a", "Title", "Message", 1700000000L, true );
		push.cancel( "a" );
		// A second cancel of the same id and a cancel of an unknown id must both pass without
		// error.
		push.cancel( "a" );
		push.cancel( "unknown" );
		assertEquals( 0, alarms.getScheduledAlarms().size() );
	}

	@Test
	public void clearListBeforeStartServiceDoesNothing()
	{
		// Passes as long as clearList on a manager that was never started throws nothing.
		new RjPushManager().clearList();
	}

	@Test
	public void subscribeOnChannelOpensTheEngineActivity()
	{
		push.subscribeOnChannel( "news" );
		assertEquals( Cocos2dxActivity.class, PushService.channels.get( "news" ) );
	}
}
