/*
 * Fills fields marked with BCInstanceInject on an Activity or Fragment. For each marked field, it
 * loads the named class by reflection and creates it with its no-argument constructor. It then
 * wraps the object with AccessServerProxy.getProxyInstance and assigns the proxy to the field. A
 * failure on one field is logged, leaves that field unchanged, and the loop goes on to the next
 * field.
 */
package com.syrotro.technologytemplate.core.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.syrotro.technologytemplate.core.remote.AccessServerProxy;

import java.lang.reflect.Field;

public class BCInstanceUtils {

    private BCInstanceUtils() {
    }

    public static void inject(Activity activity) {
        injectObject(activity);
    }

    public static void inject(Fragment fragment) {
        injectObject(fragment);
    }

    private static void injectObject(Object handler) {
        Class<?> handlerType = handler.getClass();

        // getDeclaredFields covers only the handler's own runtime class, so marked fields declared
        // in a superclass are not filled.
        Field[] fields = handlerType.getDeclaredFields();
        if ((fields != null) && (fields.length > 0)) {

            for (Field field : fields) {
                BCInstanceInject bcInstanceInject = field.getAnnotation(BCInstanceInject.class);

                if (bcInstanceInject != null) {
                    try {

                        // With the empty default value, Class.forName throws, so an annotation
                        // without a class name is only logged.
                        Class<?> clazz = Class.forName(bcInstanceInject.value());
                        Object bcInstance = clazz.newInstance();

                        if (bcInstance != null) {

                            AccessServerProxy proxy = new AccessServerProxy();
                            Object bcInstanceProxy = proxy.getProxyInstance(bcInstance);

                            if (bcInstanceProxy != null) {
                                // Needed so that private fields can be written.
                                field.setAccessible(true);
                                field.set(handler, bcInstanceProxy);
                            }
                        }
                    } catch (Throwable e) {
                        Log.e(BCInstanceUtils.class.getName(), e.getMessage(), e);
                    }
                }
            }
        }
    }
}
