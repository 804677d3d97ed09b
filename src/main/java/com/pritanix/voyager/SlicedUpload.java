/*
 * Exposes uploadChunk to React Native JavaScript; each call hands its arguments to a new
 * UploadThread, which uploads one byte range of a local file and settles the promise.
 */
package com.pritanix.voyager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SlicedUpload extends ReactContextBaseJavaModule {

    SlicedUpload(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    private static ReactApplicationContext reactContext;

    private static final String DURATION_SHORT_KEY = "SHORT";
    private static final String DURATION_LONG_KEY = "LONG";

    @ReactMethod
    public void uploadChunk(String uploadUrl, String fileUri, int start, int end, Promise promise) {

        // Returns at once without blocking the bridge; the thread resolves or rejects the promise
        // later.
        new UploadThread(uploadUrl, fileUri, start, end, promise).start();

    }
    @Override
    public String getName() {
        return "SlicedUpload";
    }
}
