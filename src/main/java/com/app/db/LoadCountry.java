/*
 * Runs one blocking HTTP POST on the AsyncTask background thread and reads the whole reply into
 * memory. On success it replaces every stored country row with the entries of the reply's data
 * array. The result is true only when the server answers 200 with status "1" and the loop
 * finishes; any exception, including a JSON parse error, gives false. No onPostExecute is defined
 * here, so that result is only visible to a subclass.
 */
package com.app.db;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.app.common.CommonMethods;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

/**
 * Fetches the country list (action "country_list") from the app's server in the background and
 * stores it in the "country" table that the registration screen reads (name, dialling code,
 * mobile number length).
 */
public class LoadCountry extends AsyncTask<Void, Void, Boolean> {

    /**
     * The keys copied from each JSON object into a table row; a key missing from the reply is
     * stored as an empty string.
     */
    private static final String[] COLUMNS = {"country_id", "country_short_code", "country_name", "added",
            "status", "country_code", "mobile_length"};

    private Context context;

    public LoadCountry(Context context) {
        // Keeps the application context, so a closed screen is not held alive while the request
        // runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            // A JVM system property can override the base address; otherwise the built-in default
            // is used.
            String baseUrl = System.getProperty("bhojdeals.api.url", "https://www.foodapp.example");
            URL url = new URL(baseUrl + "/api/?tag=country_list&version=10");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // Connect and read timeouts of 40 seconds each; a timeout throws, and the task returns
            // false.
            connection.setConnectTimeout(40000);
            connection.setReadTimeout(40000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Token", "YOUR_API_TOKEN");
            connection.setRequestProperty("sessiontoken", CommonMethods.getuserSessionToken(context));
            connection.setRequestProperty("User-Agent", "Android/" + Build.FINGERPRINT + "/" + Build.MODEL);
            connection.setRequestProperty("Device-Identifier", Build.ID);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Opening and closing the output stream sends the POST with an empty body; the
            // parameters travel only in the query string.
            OutputStream outputStream = connection.getOutputStream();
            outputStream.close();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            inputStream.close();

            // Expects the shape {"response": {"status": ..., "data": [...]}}; a missing response
            // object or data array throws into the catch.
            JSONObject response = new JSONObject(body.toString("UTF-8")).getJSONObject("response");
            if (!"1".equals(response.optString("status"))) {
                return false;
            }
            JSONArray data = response.getJSONArray("data");
            MIDatabaseHandler db = MIDatabaseHandler.getDB(context);
            // Existing rows are cleared first, so the table ends up holding the reply's countries
            // rather than a merge with older ones.
            db.deleteAll("country");
            for (int i = 0; i < data.length(); i++) {
                JSONObject country = data.getJSONObject(i);
                Hashtable<String, String> row = new Hashtable<>();
                for (String column : COLUMNS) {
                    row.put(column, country.optString(column, ""));
                }
                db.insertData(row, "country");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The trace is only printed; the caller gets a plain false and cannot tell a network
            // failure from a bad reply.
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
