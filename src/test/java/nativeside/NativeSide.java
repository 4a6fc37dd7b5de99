// Stand-in for the game's native (C++) side: one Robolectric shadow for each class with native
// methods, recording each call with its arguments and printing it.
package nativeside;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.torvevia.RjFbLikeHelper.RjFbLikeHelper;
import mobi.torvevia.RjPushManager.RjPushManager;
import mobi.torvevia.TwitterHelper.TwitterDialogHelper;
import mobi.torvevia.VKHelper.VKHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.robolectric.Shadows.shadowOf;

/**
 * All four shadows write into the same list, so tests look up a call only by its method name.
 */
public class NativeSide {
    /** Each call: its name, then its arguments. Some come from background threads. */
    private static final List<Object[]> calls = new ArrayList<>();

    /**
     * Static synchronized takes the lock on NativeSide.class, the same lock calls and clear use,
     * so background threads can add while tests read.
     */
    private static synchronized void record(String name, Object... args) {
        System.out.println("native " + name + Arrays.deepToString(args));
        // For example, record("onPushStart", 0) stores ["onPushStart", 0]; an array argument such
        // as the friends list stays a single element.
        Object[] call = new Object[args.length + 1];
        call[0] = name;
        System.arraycopy(args, 0, call, 1, args.length);
        calls.add(call);
    }

    public static synchronized void clear() {
        calls.clear();
    }

    /** Runs what the main Looper has due, then gives the arguments of each call of that name. */
    public static List<Object[]> calls(String name) {
        // Idling first runs the tasks due on the main looper, so callbacks posted there are
        // recorded before the search; this happens outside the lock.
        shadowOf(Looper.getMainLooper()).idle();
        List<Object[]> found = new ArrayList<>();
        synchronized (NativeSide.class) {
            for (Object[] call : calls) {
                // The name must match exactly, so a misspelled lookup finds nothing instead of
                // failing.
                if (call[0].equals(name)) {
                    // Drops the name: ["onPushStart", 0] gives [0].
                    found.add(Arrays.copyOfRange(call, 1, call.length));
                }
            }
        }
        return found;
    }

    /** Waits up to ten seconds for a call of that name, and gives the arguments of the last one. */
    public static Object[] await(String name) throws InterruptedException {
        // Every 10 ms sleep is preceded by calls, so main-looper tasks keep running while a
        // background thread does its work.
        for (int i = 0; i < 1000 && calls(name).isEmpty(); i++) {
            Thread.sleep(10);
        }
        // One last look after the loop, since a call may come in during the final sleep.
        List<Object[]> found = calls(name);
        if (found.isEmpty()) {
            // Fails the test with the name of the missing call.
            throw new AssertionError("no native call " + name);
        }
        // When several calls match, the newest wins, e.g. the second setPushToken after two
        // registrations.
        return found.get(found.size() - 1);
    }

    /**
     * The recorded names match the VKHelper methods, spelling included, since tests look them up
     * by these strings.
     */
    @Implements(VKHelper.class)
    public static class VK {
        @Implementation
        protected static void onFriendsListGetSuccesCallback(Object[] response, int[] appIds) {
            record("onFriendsListGetSuccesCallback", response, appIds);
        }

        @Implementation
        protected static void onFriendsListGetFailCallback() {
            record("onFriendsListGetFailCallback");
        }

        @Implementation
        protected static void onLoginSuccesCallback() {
            record("onLoginSuccesCallback");
        }

        @Implementation
        protected static void onLoginFailCallback() {
            record("onLoginFailCallback");
        }

        @Implementation
        protected static void onAppRequestSuccesCallback(String uid) {
            record("onAppRequestSuccesCallback", uid);
        }

        @Implementation
        protected static void onAppRequestFailCallback(String uid) {
            record("onAppRequestFailCallback", uid);
        }

        @Implementation
        protected static void onJoinToGroupFailCallback() {
            record("onJoinToGroupFailCallback");
        }

        @Implementation
        protected static void onJoinToGroupSuccesCallback() {
            record("onJoinToGroupSuccesCallback");
        }

        @Implementation
        protected static void onPostErrorCallback() {
            record("onPostErrorCallback");
        }

        @Implementation
        protected static void onPostSuccesCallback() {
            record("onPostSuccesCallback");
        }
    }

    @Implements(RjPushManager.class)
    public static class Push {
        @Implementation
        protected static void onPushStart(int result) {
            record("onPushStart", result);
        }

        @Implementation
        protected static void onPushMsgSend(int result) {
            record("onPushMsgSend", result);
        }

        @Implementation
        protected static void onPushMsgRecieved(String title, String message, long date, boolean local) {
            // date and local are boxed to Long and Boolean, which is why tests compare index 3
            // with true.
            record("onPushMsgRecieved", title, message, date, local);
        }

        @Implementation
        protected static void setPushToken(String token) {
            record("setPushToken", token);
        }
    }

    @Implements(TwitterDialogHelper.class)
    public static class Twitter {
        @Implementation
        protected static void onLoginSuccess(String accessToken) {
            record("onLoginSuccess", accessToken);
        }

        @Implementation
        protected static void onLoginFail() {
            record("onLoginFail");
        }
    }

    @Implements(RjFbLikeHelper.class)
    public static class Like {
        @Implementation
        protected static void onLikeActivityClose() {
            record("onLikeActivityClose");
        }
    }
}
