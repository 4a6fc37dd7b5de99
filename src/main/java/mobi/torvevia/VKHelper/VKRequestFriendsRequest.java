/*
 * Fetches the logged-in user's friends list and then the ids of friends who use this app, and
 * hands both to native code in one success callback. send builds the friends.get call from the
 * stored options and runs it on the shared listener. Its success starts a second request, whose
 * own listener turns the response array into ints. A failure of either call ends in the fail
 * callback, but only the first call goes through processError's dialog and re-queue handling.
 */
package mobi.torvevia.VKHelper;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKUsersArray;

import org.json.JSONArray;
import org.json.JSONException;

public class VKRequestFriendsRequest extends VKBaseRequest{
	private String _order;
	private int _count;
	private int _offset;
	private String _fields;
	private String _name_case;
	
	public VKRequestFriendsRequest(String order, int count, int offset,
			String fields,	String name_case) {
		_order = order;
		_count = count;
		_offset = offset;
		_fields = fields;
		_name_case = name_case;
	}


    @Override
    public void onCompleteRequest(VKResponse response) {
        final VKUsersArray users = (VKUsersArray)response.parsedModel;
        // The second request starts only after the first succeeds, and users is final so that its
        // listener can capture it.
        VKRequest request = VKApi.friends().getAppUsers(null);//App users
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                JSONArray appUsersJSON;
                try {
                    appUsersJSON = response.json.getJSONArray("response");
                } catch (JSONException e) {
                    e.printStackTrace();
                    appUsersJSON = null;
                }
                // numbers stays null when the response array is missing, unparseable or empty. For
                // example [12, 34] gives {12, 34}, and optInt turns an entry that isn't an integer
                // into 0.
                int [] numbers = null;
                if ( appUsersJSON != null ) {
                    if ( appUsersJSON.length() > 0 ) {
                        numbers = new int[appUsersJSON.length()];
                        for(int i = 0; i < appUsersJSON.length(); i++) {
                            numbers[i] = appUsersJSON.optInt(i);
                        }
                    }
                }
                VKHelper.onFriendsListGetSuccesCallback(users.toArray(), numbers);
            }

            @Override
            public void onError(VKError error) {
                VKHelper.onFriendsListGetFailCallback();
            }
        });

    }

    @Override
    public void onErrorRequest(VKError error) {
        VKHelper.onFriendsListGetFailCallback();
    }

    @Override
    public void send() {
        // Needs an access token, which sendRequest checks before it calls send.
        String owner = VKSdk.getAccessToken().userId;
        VKParameters params = VKParameters.from("owner_id", owner, "offset", _offset);

        // A zero or negative count leaves the parameter out of the call; null or empty strings
        // below are left out the same way.
        if (_count > 0) {
            params.put("count", _count);
        }

        if ( _order != null && !_order.isEmpty()) {
            params.put("order", _order);
        }

        if ( _fields != null && !_fields.isEmpty()) {
            params.put("fields", _fields);
        }

        if ( _name_case != null && !_name_case.isEmpty()) {
            params.put("name_case", _name_case);
        }


        VKRequest request = VKApi.friends().get(params);

        request.executeWithListener(listener);

    }
}
