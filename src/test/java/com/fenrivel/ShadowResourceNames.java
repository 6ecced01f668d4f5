package com.fenrivel;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.ResourcesImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscResourcesImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host fix: a device's Resources.getIdentifier takes a name written as a reference,
 * "@drawable/x", as the app passes it; Robolectric's resource table finds only "drawable/x".
 */
@Implements(value = ResourcesImpl.class, isInAndroidSdk = false)
public class ShadowResourceNames extends ShadowArscResourcesImpl {

    @RealObject
    private ResourcesImpl resourcesImpl;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        return reflector(ResourcesImplReflector.class, resourcesImpl)
                .getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
    }

    @ForType(ResourcesImpl.class)
    interface ResourcesImplReflector {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
