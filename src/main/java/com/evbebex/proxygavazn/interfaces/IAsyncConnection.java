/*
 * Callback receiving a response body together with its HTTP status code.
 */
package com.evbebex.proxygavazn.interfaces;

import java.io.IOException;

public interface IAsyncConnection {
    void onDataLoaded(String result,int code) throws IOException;

}
