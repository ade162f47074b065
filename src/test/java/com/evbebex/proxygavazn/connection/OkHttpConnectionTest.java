/*
 * Checks that OkHttpConnection.getJson hands its callback the response body and code even for an
 * error status, and the string "0" when nothing answers on the port.
 */
package com.evbebex.proxygavazn.connection;

import static org.junit.Assert.assertEquals;

import com.evbebex.proxygavazn.Local;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkHttpConnectionTest {
    private String body;
    private int code;

    private void get(String url) throws Exception {
        // body is cleared first so the wait below ends only once this request's callback has run.
        body = null;
        new OkHttpConnection().getJson(url, (result, responseCode) -> {
            body = result;
            code = responseCode;
        });
        Local.await(() -> body != null);
    }

    @Test
    public void givesTheBodyAndCodeOrZeroWhenTheRequestFails() throws Exception {
        HttpServer server = Local.serve(8781, "/list", 404, "missing");
        try {
            get("http://127.0.0.1:8781/list");
            assertEquals("missing", body);
            assertEquals(404, code);
        } finally {
            server.stop(0);
        }
        get("http://127.0.0.1:8781/list");
        assertEquals("0", body);
    }
}
