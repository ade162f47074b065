/*
 * Callback receiving an app-info response body; implementations may throw IOException.
 */
package com.evbebex.proxygavazn.interfaces;

import java.io.IOException;

public interface AppInfoInterface {

    void onResultAppInfo(String result) throws IOException;
}
