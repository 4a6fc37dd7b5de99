// Stand-in for VK's API server (not reachable here), called by the VK SDK stand-in. It serves the
// calls that this project makes from the users and groups of a small JSON file (stubs/vk.json, or
// the file that the system property vk.data names), keeps joins, photos, posts and requests in
// memory, and prints each call with its answer.
package com.vk.sdk.api;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.photo.VKUploadImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike VK's API, which is reached over HTTPS, these calls run in this process against the JSON
 * data and in-memory lists, so nothing they add survives a restart.
 */
public class VKApiServer {
    private static final List<String> SCOPES = Arrays.asList("friends", "groups", "wall", "photos");
    private static JSONObject data;

    public static final List<JSONObject> joins = new ArrayList<>();
    public static final List<JSONObject> requests = new ArrayList<>();
    public static final List<JSONObject> posts = new ArrayList<>();
    /** Uploaded photos by their attachment name, photo<owner>_<id>. */
    public static final Map<String, JSONObject> photos = new LinkedHashMap<>();

    /** An API error, answered as {"error": {"error_code", "error_msg"}}. */
    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static JSONObject data() {
        if (data == null) {
            try {
                data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("vk.data", "stubs/vk.json"))), "UTF-8"));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }

    /** The id of the user who signs in. */
    public static String me() {
        return data().optString("me");
    }

    static synchronized JSONObject call(String method, VKParameters params) {
        JSONObject answer;
        try {
            try {
                answer = new JSONObject().put("response", serve(method, params));
            } catch (Refusal refusal) {
                answer = new JSONObject().put("error",
                        new JSONObject().put("error_code", refusal.code).put("error_msg", refusal.getMessage()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("VK API " + method + " " + params + " -> " + answer);
        return answer;
    }

    private static Object serve(String method, VKParameters params) throws JSONException {
        // The real API takes the token from the request's access_token parameter; here it is
        // whatever VKSdk holds when the call runs.
        VKAccessToken token = VKSdk.getAccessToken();
        if (token == null) {
            throw new Refusal(5, "User authorization failed: no access token");
        }
        String section = method.substring(0, method.indexOf('.'));
        if (SCOPES.contains(section) && !token.scope.contains(section)) {
            throw new Refusal(7, "Permission to perform this action is denied: no " + section + " scope");
        }
        switch (method) {
            case "friends.get": {
                List<JSONObject> friends = friends(params.get("owner_id"));
                if ("name".equals(params.get("order"))) {
                    friends.sort(Comparator.comparing(user -> user.optString("first_name") + " " + user.optString("last_name")));
                }
                int offset = Math.min(number(params, "offset", 0), friends.size());
                int end = Math.min(offset + number(params, "count", friends.size()), friends.size());
                String[] fields = String.valueOf(params.get("fields")).split(",");
                JSONArray items = new JSONArray();
                for (JSONObject friend : friends.subList(offset, end)) {
                    JSONObject item = new JSONObject(friend, new String[] {"id", "first_name", "last_name"});
                    for (String field : fields) {
                        item.putOpt(field.trim(), friend.opt(field.trim()));
                    }
                    items.put(item);
                }
                return new JSONObject().put("count", friends.size()).put("items", items);
            }
            case "friends.getAppUsers": {
                JSONArray ids = new JSONArray();
                for (JSONObject friend : friends(token.userId)) {
                    if (friend.optBoolean("app")) {
                        ids.put(friend.getInt("id"));
                    }
                }
                return ids;
            }
            case "groups.join":
                find("groups", params.get("group_id"));
                joins.add(new JSONObject(params));
                return 1;
            case "apps.sendRequest":
                find("users", params.get("user_id"));
                requests.add(new JSONObject(params));
                return requests.size();
            // VK's photos.saveWallPhoto takes the server, photo and hash of an earlier upload;
            // here the photo parameter is the image itself, and only its encoded size is kept.
            case "photos.saveWallPhoto": {
                JSONObject photo = new JSONObject().put("id", photos.size() + 1).put("owner_id", Integer.parseInt(token.userId))
                        .put("size", ((VKUploadImage) params.get("photo")).getFileData().length);
                photos.put("photo" + token.userId + "_" + photo.getInt("id"), photo);
                return new JSONArray().put(photo);
            }
            case "wall.post": {
                String owner = String.valueOf(params.get("owner_id"));
                if (owner.startsWith("-")) {
                    find("groups", owner.substring(1));
                } else {
                    find("users", owner);
                }
                for (String attachment : String.valueOf(params.get("attachments")).split(",")) {
                    if (!photos.containsKey(attachment)) {
                        throw new Refusal(100, "One of the parameters specified was missing or invalid: attachment " + attachment);
                    }
                }
                posts.add(new JSONObject(params));
                return new JSONObject().put("post_id", posts.size());
            }
            default:
                throw new Refusal(3, "Unknown method passed: " + method);
        }
    }

    /** The user or group with that id, with its id in it. */
    private static JSONObject find(String kind, Object id) throws JSONException {
        JSONObject found = data().getJSONObject(kind).optJSONObject(String.valueOf(id));
        if (found == null) {
            throw new Refusal(100, "One of the parameters specified was missing or invalid: " + kind + " " + id);
        }
        return found.put("id", Integer.parseInt(String.valueOf(id)));
    }

    private static List<JSONObject> friends(Object userId) throws JSONException {
        JSONArray ids = find("users", userId).getJSONArray("friends");
        List<JSONObject> friends = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            friends.add(find("users", ids.get(i)));
        }
        return friends;
    }

    private static int number(VKParameters params, String name, int otherwise) {
        Object value = params.get(name);
        return value == null ? otherwise : Integer.parseInt(String.valueOf(value));
    }
}
