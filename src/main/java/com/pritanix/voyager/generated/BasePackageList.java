/*
 * Supplies the Expo unimodule packages for constants, file system, fonts, image loading,
 * keep-awake, linear gradient and secure storage as one list.
 */
package com.pritanix.voyager.generated;

import expo.modules.constants.ConstantsPackage;
import expo.modules.filesystem.FileSystemPackage;
import expo.modules.font.FontLoaderPackage;
import expo.modules.imageloader.ImageLoaderPackage;
import expo.modules.keepawake.KeepAwakePackage;
import expo.modules.lineargradient.LinearGradientPackage;
import expo.modules.securestore.SecureStorePackage;

import java.util.Arrays;
import java.util.List;

public class BasePackageList {
    public List<org.unimodules.core.interfaces.Package> getPackageList() {
        // The explicit type argument gives the list the Package interface as its element type.
        // Each call builds new instances, and asList returns a fixed-size list.
        return Arrays.<org.unimodules.core.interfaces.Package>asList(
            new ConstantsPackage(),
            new FileSystemPackage(),
            new FontLoaderPackage(),
            new ImageLoaderPackage(),
            new KeepAwakePackage(),
            new LinearGradientPackage(),
            new SecureStorePackage()
        );
    }
}
