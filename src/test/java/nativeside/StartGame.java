package nativeside;

import mobi.torvevia.RjFbLikeHelper.RjFbLikeHelper;
import mobi.torvevia.RjPushManager.RjPushManager;
import mobi.torvevia.TwitterHelper.TwitterDialogHelper;
import mobi.torvevia.VKHelper.VKHelper;
import mobi.torvevia.underfire.underfire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game's activity with Robolectric as its host and calls the helpers as the game's
 * native code does; NativeSide prints each callback. Run it as the README says; it is not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void play() throws Exception {
        underfire game = Robolectric.buildActivity(underfire.class).setup().get();
        // Waits for the push start so its token is printed before the VK calls.
        NativeSide.await("setPushToken");

        VKHelper vk = VKHelper.getInstance();
        vk.init("4242");
        vk.loadFriends("name", 10, 0, "city", "");
        vk.joinToGroup("77");
        vk.makeRequest("2", "Come and play", "request", "invite");
        vk.makePost("Playing now", "post.png");
        // The run ends when play returns, so it waits for the post's callback.
        NativeSide.await("onPostSuccesCallback");

        RjPushManager push = RjPushManager.getInstance();
        push.subscribeOnChannel("news");
        push.send("daily", "Daily reward", "Come back for it", System.currentTimeMillis() / 1000 + 60, true);
        // Cancelled at once, so no alarm is left behind.
        push.cancel("daily");

        TwitterDialogHelper.getInstance().showWebview("https://api.twitter.com/oauth/authenticate");
        // Robolectric only records a started activity; it is printed, not run.
        System.out.println("started: " + org.robolectric.Shadows.shadowOf(game).getNextStartedActivity());
        RjFbLikeHelper.getInstance().showLikeActivity();
        System.out.println("started: " + org.robolectric.Shadows.shadowOf(game).getNextStartedActivity());
    }
}
