// Stand-in for Parse's push service (a push server that is not here): it records each channel
// subscribed to with the activity that its pushes open.
package com.parse;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushService {
    public static final Map<String, Class<? extends Activity>> channels = new HashMap<>();

    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        // Only kept in memory; Parse also sends it to its server.
        channels.put(channel, cls);
        System.out.println("Parse subscribe: " + channel + " -> " + cls.getName());
    }
}
