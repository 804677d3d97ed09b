/*
 * Supplies the React Native host for the Android app: the host enables developer support only in
 * debug builds and hands React Native three packages, namely the stock React package, the app's
 * own native modules and an adapter that exposes the generated unimodule packages.
 */
package com.pritanix.voyager;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.pritanix.voyager.generated.BasePackageList;

import org.unimodules.adapters.react.ModuleRegistryAdapter;
import org.unimodules.adapters.react.ReactModuleRegistryProvider;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Built once when the application is constructed, from the generated package list, and shared
     * with the adapter created in getPackages.
     */
    private final ReactModuleRegistryProvider mModuleRegistryProvider =
        new ReactModuleRegistryProvider(new BasePackageList().getPackageList(), null);

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Each package returned here contributes native modules, so the app's modules come
            // from VoyagerPackage and the Expo modules come through the adapter.
            return Arrays.<ReactPackage>asList(
                new MainReactPackage(),
                new VoyagerPackage(),
                new ModuleRegistryAdapter(mModuleRegistryProvider)
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
