/*
 * Fetches the account reply in the background and decides acceptance on the main thread from its
 * user_info object.
 */
package tasks;

import org.json.JSONObject;

import listeners.LoginCallback;

/**
 * Checks an account on one server: GET {server}/player_api.php?{credentials}. The callback gets
 * "1" with the user_info when the server accepts an active account, else "0".
 */
public final class LoginRequest extends ExecutorTask<JSONObject> {

    public final LoginCallback callback;
    public final String serverUrl;
    public final String credentials;

    public LoginRequest(LoginCallback callback, String serverUrl, String credentials) {
        this.callback = callback;
        this.serverUrl = serverUrl;
        this.credentials = credentials;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected JSONObject doInBackground() throws Exception {
        // A missing or non-object user_info throws, which gives null and then "0".
        return new JSONObject(get(serverUrl + "/player_api.php?" + credentials)).getJSONObject("user_info");
    }

    @Override
    protected void onPostExecute(JSONObject userInfo) {
        // Acceptance needs both auth equal to 1 and a status of exactly "Active"; optInt gives 0
        // when auth is absent.
        boolean accepted = userInfo != null && userInfo.optInt("auth") == 1
                && "Active".equals(userInfo.optString("status"));
        // userInfo is passed even with "0", so the callback can read a rejected account's status;
        // it is null only when the request or parse failed.
        callback.onEnd(accepted ? "1" : "0", userInfo);
    }
}
