/*
 * Logs a server reply and checks that it parses as a JSON object holding an "ANDROID_DONATION_APP"
 * array. The result is not used further. Parse failures print a stack trace and HTTP failures are
 * ignored, so no outcome reaches the user.
 */
package app.altevio.ui;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.braverel.altevio.MainActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCheckHandler extends AsyncHttpResponseHandler{

    public ResponseCheckHandler(MainActivity activity) {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Log.d("Response", new String(responseBody));
        String successResponse = new String(responseBody);
        try {
            JSONObject json1 = new JSONObject(successResponse);
            // getJSONArray throws if the key is absent or not an array, so this call itself is the
            // check.
            json1.getJSONArray("ANDROID_DONATION_APP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
