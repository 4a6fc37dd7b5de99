/*
 * Bridges push messaging between Android and native code. startService checks Google Play services
 * and looks up a cached GCM registration id; when none is usable, it registers on a background
 * thread and reports the outcome through the native onPushStart and setPushToken callbacks. Local
 * notifications are scheduled with AlarmManager in send and tracked by id so cancel can withdraw
 * them, while recv hands incoming messages to native code. startService must run first, because it
 * sets currentActivity and creates the map that send, cancel, preference lookup and registration
 * all rely on.
 */
package mobi.torvevia.RjPushManager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.parse.PushService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class RjPushManager {
	

	public static final RjPushManager INSTANCE = new RjPushManager();

	public static RjPushManager getInstance() {
		return INSTANCE;
	}
	
    /**
     * Sender id passed to gcm.register when a new registration is needed.
     */
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    
    
    /**
     * Tag used on log messages.
     */
    private static final String TAG = "RjPushManager";

    private GoogleCloudMessaging gcm;
    
    public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private String regid;
    public static final int RjPushMsgSendSucceed = 0;
    public static final int RjPushMsgSendFailed = -1;
    public static final int RjPushStartSucceed = 1;
    public static final int RjPushFailed = -2;
	private boolean isStarted = false;
	
	private Activity currentActivity;
	
	/**
	 * Maps a caller-chosen notification id to its alarm's PendingIntent so cancel can find it;
	 * each startService call creates a new map, which drops earlier entries.
	 */
	private Map<String, PendingIntent> pendingNotifications ;
	
	private static final int REQUEST_CODE = 9090;
	/**
	 * Static request code, incremented after every local send so each alarm gets its own
	 * PendingIntent instead of matching an earlier one.
	 */
	private static int currentCode = REQUEST_CODE;
	
	
	/**
	 * Native callbacks; onPushStart and setPushToken are invoked from the registration worker
	 * thread, not the UI thread.
	 */
	public static native void onPushStart( int result ); //RjPushStartSucceed or RjPushFailed 
	
	public static native void onPushMsgSend( int result );//RjPushMsgSendSucceed or RjPushMsgSendFailed
	
	public static native void onPushMsgRecieved( String title, String message, long date, boolean local );

	public static native void setPushToken( String token );
	
	public String getPushToken()
	{
		return regid;
	}
	
	
	public void startService( Activity activity )
	{
		isStarted = true;
		currentActivity = activity;
		pendingNotifications = new HashMap<String, PendingIntent>();
		// Registration is attempted only when Play services are usable; a stored id that is still
		// valid skips the network call, and in that case no native callback is made.
		if( checkPlayServices( activity ) )
		{
			regid = getRegistrationId( activity );
			if( regid.length() == 0 )
			{
				registerInBackground( );
			}
		}
	}
	
	/**
	 * On success, returns true and marks the manager started; otherwise it shows a resolution
	 * dialog for recoverable errors or logs that the device is unsupported, then clears isStarted
	 * and returns false.
	 */
	private boolean checkPlayServices( Activity activity ) {
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable( activity );
	    if( resultCode != ConnectionResult.SUCCESS ) {
	        if( GooglePlayServicesUtil.isUserRecoverableError( resultCode ) ) {
	            GooglePlayServicesUtil.getErrorDialog( resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST ).show();
	            isStarted = false;
	        } else {
	            Log.i( TAG, "This device is not supported." );
	            isStarted = false;
	        }
	        return isStarted;
	    }
	    isStarted = true;
	    return isStarted;
	}

	public boolean isStarted()
	{
		return isStarted;
	}
	
	/**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the app needs to register.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    private String getRegistrationId( Context context )
    {
        final SharedPreferences prefs = getGCMPreferences( context );
        String registrationId = prefs.getString( PROPERTY_REG_ID, "" );
        if( registrationId.length() == 0 )
        {
            Log.i( TAG, "Registration not found." );
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt( PROPERTY_APP_VERSION, Integer.MIN_VALUE );
        int currentVersion = getAppVersion( context );
        if( registeredVersion != currentVersion )
        {
            Log.i( TAG, "App version changed." );
            return "";
        }
        return registrationId;
    }
   
    
    private SharedPreferences getGCMPreferences( Context context )
    {
        // The preference file is named after the simple class name of the activity given to
        // startService, so a different activity class reads a different store.
        return context.getSharedPreferences( currentActivity.getClass().getSimpleName( ), Context.MODE_PRIVATE );
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion( Context context )
    {
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo( context.getPackageName( ), 0 );
            return packageInfo.versionCode;
        }
        catch( PackageManager.NameNotFoundException e )
        {
            // should never happen
            throw new RuntimeException( "Could not get package name: " + e );
        }
    }
    
    /**
     * Runs gcm.register off the UI thread. On success, the id goes to native code and is kept in
     * regid; on IOException, native code gets RjPushFailed. The resulting message is logged back
     * on the UI thread in onPostExecute.
     */
    private void registerInBackground( ) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground( Void... params ) {
                String msg = "";
                try {
                    // Created lazily from the application context and reused by later
                    // registrations.
                    if( gcm == null ) {
                        gcm = GoogleCloudMessaging.getInstance( currentActivity.getApplicationContext() );
                    }
                    regid = gcm.register( SENDER_ID );
                    msg = "Device registered, registration ID=" + regid;
                    
                    onPushStart( RjPushStartSucceed );
                    setPushToken( regid );
                    
                    storeRegistrationId( currentActivity.getApplicationContext(), regid );
                } catch (IOException ex)
                {
                    msg = "Error :" + ex.getMessage();
                    onPushStart( RjPushFailed );
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg)
            {
                Log.d( TAG, msg );
            }
        }.execute( null, null, null );
    }
    
    /**
     * Keeps the registration ID in memory.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    private void storeRegistrationId( Context context, String regId )
    {
    	regid = regId;
    }

    
    /**
     * Only local notifications are handled: an alarm fires LocalPushReceiver with the title,
     * message and id as extras, and calls with local false do nothing.
     */
    public void send( String notificationID, String title, String message, long date, boolean local )
    {

		if( local )
		{
			Intent intent = new Intent( currentActivity.getApplicationContext( ), LocalPushReceiver.class );
			intent.putExtra( "alarm_message", message );
			intent.putExtra( "alarm_title", title );
			intent.putExtra( "notificationID", notificationID );
			PendingIntent sender = PendingIntent.getBroadcast( currentActivity.getApplicationContext( ), currentCode, intent, PendingIntent.FLAG_ONE_SHOT );
			// A repeated notificationID replaces the stored entry, so cancel then reaches only the
			// most recent alarm for that id.
			pendingNotifications.put( notificationID, sender );
			currentCode++;
			// Get the AlarmManager service
			AlarmManager am = ( AlarmManager )currentActivity.getSystemService( Activity.ALARM_SERVICE );
			// date is in seconds and is converted to wall-clock milliseconds; for example, date
			// 1700 schedules the alarm at 1,700,000 ms since the epoch, and RTC_WAKEUP wakes the
			// device to deliver it.
			am.set( AlarmManager.RTC_WAKEUP, date * 1000, sender );

		}

    }

    
    public void recv( String title, String message, long date , boolean local )
    {
        onPushMsgRecieved( title, message, date, local );
    }

    public void cancel( String notificationID )
    {
    	// Unknown ids are ignored; a found alarm is cancelled and its entry removed, so a second
    	// cancel for the same id does nothing.
    	PendingIntent intent = pendingNotifications.get( notificationID );
    	if( intent != null )
		{
			AlarmManager am = ( AlarmManager )currentActivity.getSystemService( Activity.ALARM_SERVICE );
			am.cancel( intent );
			pendingNotifications.remove( notificationID );
		}

    }
    
    public void subscribeOnChannel( String channelName )
    {
        // Subscribes through Parse to the named channel, passing Cocos2dxActivity as the activity
        // class for pushes on it.
        PushService.subscribe( currentActivity.getApplicationContext( ), channelName, Cocos2dxActivity.class );
    }

    
    public void clearList( )
    {
        // Does nothing before a successful start; otherwise it removes every notification this app
        // has posted.
        if( isStarted )
        {
        	NotificationManager notificationManager = ( NotificationManager )currentActivity.getApplicationContext( ).getSystemService( Context.NOTIFICATION_SERVICE );
        	notificationManager.cancelAll();
        }

    }
}
