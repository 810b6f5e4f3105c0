// Stand-in for the MagicWindow SDK's MLinkRouter (cn.magicwindow.mlink.annotation), which no registry serves: marks the activity that links with these keys open.
package cn.magicwindow.mlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MLinkRouter {
    String[] keys();
}
