/*
 * Builds the app's native modules against a mocked bridge under Robolectric and checks that they
 * are registered, that a file slice is uploaded and its etag returned, that deferred app links are
 * emitted as events, and that the unimodule proxy exposes the Expo modules. start() fills the
 * shared module map before each test.
 */
package com.pritanix.voyager;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import com.facebook.applinks.AppLinkData;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.react.*;
import com.facebook.react.bridge.*;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import okhttp3.mockwebserver.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    private final RCTDeviceEventEmitter emitter = mock(RCTDeviceEventEmitter.class);
    private final Map<String, NativeModule> modules = new HashMap<>();
    private Application app;

    @Before
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Marks the advertising identifier service action as unbindable, so any attempt to bind to
        // it fails in the test environment.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Registers the Facebook SDK's init provider so the SDK is set up before the modules are
        // created.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.pritanix.voyager.FacebookInitProvider");
        ReactApplicationContext context = new ReactApplicationContext(app);
        // RETURNS_MOCKS makes unstubbed bridge calls return mocks instead of null.
        CatalystInstance catalystInstance = mock(CatalystInstance.class, RETURNS_MOCKS);
        // Routes device events to the shared emitter mock, so tests can verify what the modules
        // emit.
        doReturn(emitter).when(catalystInstance).getJSModule(RCTDeviceEventEmitter.class);
        context.initializeWithInstance(catalystInstance);
        // getPackages is protected on ReactNativeHost, so reflection is needed to read the app's
        // package list.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        for (ReactPackage reactPackage : (List<ReactPackage>) getPackages.invoke(((ReactApplication) app).getReactNativeHost())) {
            if (!(reactPackage instanceof TurboReactPackage)) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    // Modules are keyed by their JavaScript name, and a later module with the same
                    // name replaces an earlier one.
                    modules.put(module.getName(), module);
                }
            }
        }
    }

    @Test
    public void startsWithTheAppsModules() {
        assertTrue(app instanceof MainApplication);
        assertEquals("com.pritanix.voyager", app.getPackageName());
        assertTrue(modules.keySet().containsAll(Arrays.asList("FBDeferredAppLink", "SlicedUpload", "NativeUnimoduleProxy")));
    }

    @Test
    public void uploadChunkPutsTheSliceAndResolvesWithTheEtag() throws Exception {
        MockWebServer server = new MockWebServer();
        // Two responses are queued for the two uploads: the first carries an etag header and the
        // second has none.
        server.enqueue(new MockResponse().addHeader("etag", "\"e1\""));
        server.enqueue(new MockResponse());
        File file = File.createTempFile("upload", null);
        Files.write(file.toPath(), "0123456789".getBytes());
        SlicedUpload upload = (SlicedUpload) modules.get("SlicedUpload");
        Promise promise = mock(Promise.class);
        // Offsets 2 and 7 over "0123456789" select indices 2 to 6, so the request body should be
        // "23456".
        upload.uploadChunk(server.url("/").toString(), file.getPath(), 2, 7, promise);
        // The upload completes asynchronously, so the check waits up to ten seconds for the
        // promise.
        verify(promise, timeout(10000)).resolve("\"e1\"");
        RecordedRequest request = server.takeRequest();
        assertEquals("PUT", request.getMethod());
        assertEquals("23456", request.getBody().readUtf8());

        Promise noEtag = mock(Promise.class);
        upload.uploadChunk(server.url("/").toString(), file.getPath(), 0, 1, noEtag);
        // Because the second response has no etag, the promise is expected to be rejected with a
        // message starting with the exception class name, and never resolved.
        verify(noEtag, timeout(10000)).reject(startsWith("java.lang.NullPointerException"));
        verify(noEtag, never()).resolve(any());
        server.shutdown();
    }

    @Test
    public void fetchLinkEmitsTheDeferredLinkOrAnEmptyString() {
        FBDeferredAppLink appLink = (FBDeferredAppLink) modules.get("FBDeferredAppLink");
        appLink.fetchLink();
        // No deferred link exists in the test environment, so the module should emit an empty
        // string. The long timeout allows for the asynchronous SDK call.
        verify(emitter, timeout(60000)).emit("FBDeferredAppLinkUpdated", "");

        AppLinkData data = mock(AppLinkData.class);
        when(data.getTargetUri()).thenReturn(Uri.parse("voyager://trip/7"));
        try (MockedStatic<AppLinkData> sdk = mockStatic(AppLinkData.class)) {
            sdk.when(() -> AppLinkData.fetchDeferredAppLinkData(any(), any())).thenAnswer(call -> {
                // Invokes the completion handler synchronously with the mocked link data, so the
                // verify below needs no timeout.
                call.<AppLinkData.CompletionHandler>getArgument(1).onDeferredAppLinkDataFetched(data);
                return null;
            });
            appLink.fetchLink();
        }
        verify(emitter).emit("FBDeferredAppLinkUpdated", "voyager://trip/7");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unimoduleProxyListsTheExpoModules() {
        Map<String, Object> constants = ((BaseJavaModule) modules.get("NativeUnimoduleProxy")).getConstants();
        Map<String, Map<String, Object>> modulesConstants = (Map<String, Map<String, Object>>) constants.get("modulesConstants");
        assertTrue(modulesConstants.keySet().containsAll(Arrays.asList(
            "ExpoFontLoader", "ExpoKeepAwake", "ExpoSecureStore", "ExponentConstants", "ExponentFileSystem")));
        // ExpoLinearGradient is expected to be the only native view manager.
        assertEquals(Arrays.asList("ExpoLinearGradient"), constants.get("viewManagersNames"));
        // Checks that the constants module reports the app's expected native version.
        assertEquals("1.58.10", modulesConstants.get("ExponentConstants").get("nativeAppVersion"));
    }
}
