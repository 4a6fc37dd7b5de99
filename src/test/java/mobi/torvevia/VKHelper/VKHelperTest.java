/*
 * Exercises VKHelper's login, friends list, app requests, group joining and wall posts against
 * VKSdk and VKApiServer. Results are read from the native callbacks NativeSide records. start logs
 * out, initialises with app id 4242 and clears recorded calls, so every test begins with no
 * session and no calls. Failures are checked by callback counts and by the text of the latest
 * alert dialog.
 */
package mobi.torvevia.VKHelper;

import android.os.Parcel;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApiServer;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.model.VKApiOwner;

import java.io.IOException;

import mobi.torvevia.underfire.underfire;
import nativeside.NativeSide;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VKHelperTest {
	private final VKHelper vk = VKHelper.getInstance();

	@Before
	public void start()
	{
		Robolectric.buildActivity( underfire.class ).setup();
		// Logging out before init keeps a session left by an earlier test from being restored.
		vk.logout();
		vk.init( "4242" );
		NativeSide.clear();
	}

	private void login()
	{
		vk.login();
		// Reading the calls runs the main looper, so the login callback is delivered now and then
		// cleared rather than counted by the test.
		NativeSide.calls( "onLoginSuccesCallback" );
		NativeSide.clear();
	}

	private static int count( String callback )
	{
		return NativeSide.calls( callback ).size();
	}

	private static String errorShown()
	{
		return shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).getMessage().toString();
	}

	@Test
	public void initRestoresOnlyASessionKeptByALogin()
	{
		// A fresh init after logout has no session; after a login, a new init with the same id
		// finds the session again.
		assertFalse( vk.isLoggedIn() );
		login();
		vk.init( "4242" );
		assertTrue( vk.isLoggedIn() );
	}

	@Test
	public void loginStoresTheTokenAndAuthorizesOnce()
	{
		vk.login();
		// A second login with a session in place must not authorize again.
		vk.login();
		assertEquals( 1, count( "onLoginSuccesCallback" ) );
		assertEquals( VKApiServer.me(), VKSdk.getAccessToken().userId );
	}

	@Test
	public void loginWithAnAppIdThatIsNotANumberFails()
	{
		vk.init( "app" );
		vk.login();
		assertEquals( 1, count( "onLoginFailCallback" ) );
		assertFalse( vk.isLoggedIn() );
	}

	@Test
	public void afterLogoutARequestWaitsForANewLogin()
	{
		login();
		vk.logout();
		assertFalse( vk.isLoggedIn() );
		// The join is held while a login runs and then goes through, giving one callback of each.
		vk.joinToGroup( "77" );
		assertEquals( 1, count( "onLoginSuccesCallback" ) );
		assertEquals( 1, count( "onJoinToGroupSuccesCallback" ) );
	}

	@Test
	public void loadFriendsGivesFriendsAndTheIdsOfThoseWhoUseTheApp()
	{
		login();
		vk.loadFriends( "name", 2, 1, "city", "" );
		Object[] result = NativeSide.calls( "onFriendsListGetSuccesCallback" ).get( 0 );
		Object[] friends = ( Object[] )result[0];
		assertEquals( 2, friends.length );
		VKApiOwner boris = ( VKApiOwner )friends[0];
		VKApiOwner olga = ( VKApiOwner )friends[1];
		assertEquals( 4, boris.id );
		assertEquals( 2, olga.id );
		// A requested field is kept in the owner's JSON fields.
		assertEquals( "Kazan", olga.fields.optString( "city" ) );
		// The second array holds only the friends who use the app, here id 2.
		assertArrayEquals( new int[] { 2 }, ( int[] )result[1] );
	}

	@Test
	public void loadFriendsLeavesOutEmptyParametersAndGivesNoIdsWhenNoFriendUsesTheApp()
	{
		VKSdk.setAccessToken( new VKAccessToken( "3", "friends" ), false );
		// Empty strings are not sent as parameters, so no city comes back; with no friend using
		// the app, the id array is null rather than empty.
		vk.loadFriends( "", 0, 0, "", "" );
		Object[] result = NativeSide.calls( "onFriendsListGetSuccesCallback" ).get( 0 );
		Object[] friends = ( Object[] )result[0];
		assertEquals( 1, ( ( VKApiOwner )friends[0] ).id );
		assertEquals( 4, ( ( VKApiOwner )friends[1] ).id );
		assertFalse( ( ( VKApiOwner )friends[0] ).fields.has( "city" ) );
		assertNull( result[1] );

		// With a token for user 999 the server call fails, and the fail callback comes instead.
		VKSdk.setAccessToken( new VKAccessToken( "999", "friends" ), false );
		vk.loadFriends( "", 0, 0, "", "" );
		assertEquals( 1, count( "onFriendsListGetFailCallback" ) );
	}

	@Test
	public void makeRequestSendsTheRequestOrShowsTheError()
	{
		login();
		vk.makeRequest( "2", "Play with me", "request", "k" );
		assertEquals( "2", NativeSide.calls( "onAppRequestSuccesCallback" ).get( 0 )[0] );
		vk.makeRequest( "999", "Play with me", "request", "k" );
		assertEquals( "999", NativeSide.calls( "onAppRequestFailCallback" ).get( 0 )[0] );
		// API errors are shown in a dialog whose text begins with "Code 100 : ".
		assertTrue( errorShown().startsWith( "Code 100 : " ) );
	}

	@Test
	public void joinToGroupJoinsOrShowsTheError()
	{
		login();
		vk.joinToGroup( "77" );
		assertEquals( 1, count( "onJoinToGroupSuccesCallback" ) );
		vk.joinToGroup( "5" );
		assertEquals( 1, count( "onJoinToGroupFailCallback" ) );
		assertTrue( errorShown().startsWith( "Code 100 : " ) );

		VKError network = new VKError( -105 );
		network.httpError = new IOException( "Network is unreachable" );
		// Calls the request's listener directly with a network error, without going to the server.
		new VKJoinToGroupRequest( "77" ).listener.onError( network );
		assertEquals( 2, count( "onJoinToGroupFailCallback" ) );
		// With an HTTP error the dialog shows only "Code -105", with nothing after the code.
		assertEquals( "Code -105", errorShown() );
	}

	@Test
	public void makePostUploadsTheImageAndPostsItToTheWall() throws Exception
	{
		login();
		vk.makePost( "Hello", "post.png" );
		// The two-argument form posts on the user's own wall; the three-argument form posts on the
		// wall of the owner id given, here 2.
		vk.makePost( "2", "Hi", "post.png" );
		assertEquals( 2, count( "onPostSuccesCallback" ) );
		JSONObject own = VKApiServer.posts.get( VKApiServer.posts.size() - 2 );
		JSONObject friends = VKApiServer.posts.get( VKApiServer.posts.size() - 1 );
		assertEquals( VKApiServer.me(), own.getString( "owner_id" ) );
		assertEquals( "2", friends.getString( "owner_id" ) );
		assertTrue( VKApiServer.photos.containsKey( own.getString( "attachments" ) ) );
		// The attachment names an uploaded photo as photo, then the user id, an underscore and
		// more.
		assertTrue( own.getString( "attachments" ).startsWith( "photo" + VKApiServer.me() + "_" ) );

		vk.makePost( "999", "Hi", "post.png" );
		assertEquals( 1, count( "onPostErrorCallback" ) );
		assertTrue( errorShown().startsWith( "Code 100 : " ) );

		int photos = VKApiServer.photos.size();
		// A missing image file uploads nothing and, as the unchanged total shows, reports neither
		// success nor error.
		vk.makePost( "Hi", "missing.png" );
		assertEquals( photos, VKApiServer.photos.size() );
		assertEquals( 3, count( "onPostSuccesCallback" ) + count( "onPostErrorCallback" ) );
	}

	@Test
	public void requestWithoutItsScopeIsSentAgainAfterANewLogin()
	{
		// The token lacks the scope the join needs, so the request must lead to a new login and
		// then succeed, with no failure and no dialog.
		VKSdk.setAccessToken( new VKAccessToken( VKApiServer.me(), "friends" ), false );
		vk.joinToGroup( "77" );
		assertEquals( 1, count( "onLoginSuccesCallback" ) );
		assertEquals( 1, count( "onJoinToGroupSuccesCallback" ) );
		assertEquals( 0, count( "onJoinToGroupFailCallback" ) );
		assertNull( ShadowAlertDialog.getLatestAlertDialog() );
	}

	@Test
	public void listenerHandlesCaptchaExpiredAndAcceptedTokens()
	{
		vk.login();
		// A captcha error must show a dialog, and a later login then reports success again.
		vk.vkSDKListener.onCaptchaError( new VKError( 14 ) );
		assertTrue( ShadowAlertDialog.getLatestAlertDialog().isShowing() );
		vk.login();
		assertEquals( 2, count( "onLoginSuccesCallback" ) );

		// An expired token must lead to one more login callback.
		vk.vkSDKListener.onTokenExpired( VKSdk.getAccessToken() );
		assertEquals( 3, count( "onLoginSuccesCallback" ) );

		vk.logout();
		vk.addRequestToQueue( new VKJoinToGroupRequest( "77" ) );
		VKAccessToken accepted = new VKAccessToken( VKApiServer.me(), "groups" );
		VKSdk.setAccessToken( accepted, false );
		// Accepting a token with the groups scope reports a login and runs the join that was
		// queued while logged out.
		vk.vkSDKListener.onAcceptUserToken( accepted );
		assertEquals( 4, count( "onLoginSuccesCallback" ) );
		assertEquals( 1, count( "onJoinToGroupSuccesCallback" ) );
	}

	@Test
	public void ownerKeepsItsJsonAndParcelsItsId() throws Exception
	{
		VKApiOwner owner = new VKApiOwner().parse( new JSONObject( "{\"id\": 7, \"first_name\": \"Olga\"}" ) );
		assertEquals( 7, owner.getId() );
		assertEquals( "Olga", owner.fields.getString( "first_name" ) );
		Parcel parcel = Parcel.obtain();
		owner.writeToParcel( parcel, 0 );
		// Rewinds the parcel so reading starts where writing began.
		parcel.setDataPosition( 0 );
		assertEquals( 7, VKApiOwner.CREATOR.createFromParcel( parcel ).id );
	}
}
