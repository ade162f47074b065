/*
 * Fetches a URL on a background thread with OkHttp, asking for JSON, and hands the response body
 * to a callback on the main thread. getJson runs an Async task that reports the body and status
 * code to an IAsyncConnection. getAppInfo runs an AsyncAppInfo task that reports only the body to
 * an AppInfoInterface. Both tasks write the shared responseCode field, each builds a client with
 * 10-second timeouts, and a failed request reports "0".
 */
package com.evbebex.proxygavazn.connection;

import android.os.AsyncTask;

import com.evbebex.proxygavazn.interfaces.AppInfoInterface;
import com.evbebex.proxygavazn.interfaces.IAsyncConnection;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpConnection {

    private IAsyncConnection listener;
    private Async async;
    private int responseCode;
    private AppInfoInterface applistener;

    public void getJson(String urlStr, IAsyncConnection listener) {
        // Each call replaces listener and async; since onPostExecute reads the field when it runs,
        // an earlier call's result goes to the latest listener.
        this.listener = listener;
        async = new Async();
        async.execute(urlStr);
    }

public class Async extends AsyncTask<String, Void, String> {

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        @Override
        protected String doInBackground(String... strings) {
            Request request = new Request.Builder().url(strings[0])
                    .addHeader("Accept", "application/json")
                    .build();

            try {

                Response response = client.newCall(request).execute();
                // Kept in the shared field for onPostExecute; on failure it is not reset and still
                // holds the previous request's code, or 0 if there was none.
                responseCode = response.code();
                return response.body().string();
            } catch (IOException e) {
            }
            return "0";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                listener.onDataLoaded(s, responseCode);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels only the task from the latest getJson, so getJson must have run first; a cancelled
     * AsyncTask skips onPostExecute, so the listener is not called.
     */
    public void cancel_async(){
        async.cancel(true);
    }

    public void getAppInfo(String url, AppInfoInterface listener) {
       this.applistener = listener;
       new AsyncAppInfo().execute(url);
    }

    public class AsyncAppInfo extends AsyncTask<String, Void, String>{

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        @Override
        protected String doInBackground(String... strings) {

            Request request = new Request.Builder().url(strings[0])
                    .addHeader("Accept", "application/json")
                    .build();

            try {
                Response response = client.newCall(request).execute();
                responseCode = response.code();
                return response.body().string();
            } catch (Exception e) {
            }
            return "0";

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                applistener.onResultAppInfo(s);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
