package com.evbebex.proxygavazn.util;

import com.evbebex.proxygavazn.model.Proxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses what the servers return. The keys are the field names of the models.
 */
public class JSONParser {

    /**
     * The proxies of a JSON array of proxy objects. Any other body, such as the "0" that
     * OkHttpConnection hands over when a request failed, gives an empty list.
     */
    public static ArrayList<Proxy> proxies(String result) {
        ArrayList<Proxy> proxies = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Proxy proxy = new Proxy();
                proxy.setServer(object.optString("server"));
                proxy.setPort(object.optString("port"));
                proxy.setStatus(object.optString("status"));
                proxy.setCountry(object.optString("country"));
                proxy.setDate(object.optString("date"));
                proxy.setShareUrl(object.optString("shareUrl"));
                proxies.add(proxy);
            }
        } catch (JSONException e) {
            proxies.clear();
        }
        return proxies;
    }
}
