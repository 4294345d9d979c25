/*
 * Receives a raw response body, invoked on an OkHttp background thread rather than the UI thread.
 */
package com.galtalin.renyi.net.callback;

public interface JsonCallback {
    void getJsonCallback(String jsonStr);
}
