/*
 * Handles the server reply to a donation request. The body is parsed as a JSON object holding an
 * "ANDROID_DONATION_APP" array, and each entry's "msg" is shown in a message dialog. The progress
 * dialog is then closed. A parse error or an HTTP failure also closes the progress dialog and
 * shows a retry message instead.
 */
package app.altevio.ui;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.braverel.altevio.MainActivity;
import com.braverel.altevio.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonationResponseHandler extends AsyncHttpResponseHandler{
    public final MainActivity activity;

    public DonationResponseHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The bytes are decoded with the platform default charset, both for the log and for
        // parsing.
        Log.d("Response", new String(responseBody));
        String successResponse = new String(responseBody);
        try {
            JSONObject json1 = new JSONObject(successResponse);
            JSONArray jsonArray = json1.getJSONArray("ANDROID_DONATION_APP");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);
                // Both branches show the server's "msg", so the text comes from the reply whether
                // "success" is "1" or not. A missing key throws JSONException and takes the catch
                // path.
                if(c.getString("success").equals("1")){
                    activity. showMessageDialog(c.getString("msg"));
                }
                else {
                    activity. showMessageDialog(c.getString("msg"));
                }
            }
            // Dismissal waits until every entry is handled; an empty array shows no dialog but
            // still closes the progress.
            activity.progressDialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();
            activity.showMessageDialog(activity.getResources().getString(R.string.failed_try_again));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.progressDialog.dismiss();
        activity.showMessageDialog("Failed. Please try again");
    }
}
