package com.pelnolio.plugin;

import android.content.Context;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constants Xianfeng sdk Callback URL
 */
public class Constants {
    /**
     * Stays empty until GetXfqdConfig reads the config successfully.
     */
    public static String PayNotifyUrl = "";

    /**
     * Get the value from json string by key
     * @param jsonData the json string
     * @param key the key to look up
     * @return string value
     */
    private static String GetValue(String jsonData, String key)
    {
        // Returns "" for a missing key or for invalid JSON.
        String result = "";
        try {
            JSONObject obj = new JSONObject(jsonData);
            result = obj.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Read game callback config from assets xfqd_config.json
     * @param context the context to open the assets
     */
    public static void GetXfqdConfig(Context context)
    {
        try {
            // Any failure, including a missing asset, only prints the error and leaves
            // PayNotifyUrl as it was.
            InputStream is = context.getResources().getAssets().open("xfqd_config.json");
            int length = is.available();
            // The whole file is read in one call, with the buffer sized by available().
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            String result = new String(buffer, "utf-8");
            PayNotifyUrl = GetValue(result, "PayNotifyUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
