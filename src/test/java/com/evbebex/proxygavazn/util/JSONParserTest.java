/*
 * Checks JSONParser.proxies: a JSON array yields one Proxy per element with its six string fields,
 * while the body "0" and a lone object both yield an empty list.
 */
package com.evbebex.proxygavazn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evbebex.proxygavazn.model.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    @Test
    public void aListGivesItsProxiesAndAnythingElseNone() {
        ArrayList<Proxy> proxies = JSONParser.proxies("[{\"server\":\"a.example\",\"port\":\"443\",\"status\":\"online\","
                + "\"country\":\"france\",\"date\":\"2020-01-02T03:04:05\",\"shareUrl\":\"tg://proxy?server=a.example\"},{}]");
        // The empty object {} still counts, so no field is required for an element to become a
        // Proxy.
        assertEquals(2, proxies.size());
        Proxy proxy = proxies.get(0);
        assertEquals("a.example 443 online france 2020-01-02T03:04:05 tg://proxy?server=a.example", proxy.getServer() + " "
                + proxy.getPort() + " " + proxy.getStatus() + " " + proxy.getCountry() + " " + proxy.getDate() + " " + proxy.getShareUrl());
        // "0" is the body OkHttpConnection passes to its callback on a failed request.
        assertTrue(JSONParser.proxies("0").isEmpty());
        assertTrue(JSONParser.proxies("{\"server\":\"a.example\"}").isEmpty());
    }
}
