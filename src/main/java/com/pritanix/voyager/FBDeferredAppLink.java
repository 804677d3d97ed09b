/*
 * Bridges the Facebook SDK's deferred app link lookup to JavaScript: JavaScript calls fetchLink,
 * the SDK answers asynchronously, and the result comes back as a "FBDeferredAppLinkUpdated" device
 * event. Sending events uses the context the constructor stores.
 */
package com.pritanix.voyager;

import com.facebook.applinks.AppLinkData;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class FBDeferredAppLink extends ReactContextBaseJavaModule {
  /**
   * Static, so each new instance replaces the context that every instance uses.
   */
  private static ReactApplicationContext reactContext;

  FBDeferredAppLink(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }

  @Override
  public String getName() {
    return "FBDeferredAppLink";
  }

  private void sendEvent(String eventName, String params) {
    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit(eventName, params);
  }

  @ReactMethod
  public void fetchLink() {
    fetchDeferredAppLink();
  }

  public void fetchDeferredAppLink() {
    AppLinkData.fetchDeferredAppLinkData(reactContext, appLinkData -> {
      if (appLinkData != null) {
        sendEvent("FBDeferredAppLinkUpdated", appLinkData.getTargetUri().toString());
      } else {
        // A null result still emits the event, with an empty string, so listeners get an answer
        // when there is no link.
        sendEvent("FBDeferredAppLinkUpdated", "");
      }
    });
  }
}
