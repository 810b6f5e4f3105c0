// Stand-in for the MagicWindow SDK's MLinkDefaultRouter (cn.magicwindow.mlink.annotation), which no registry serves: marks the activity that links open by default.
package cn.magicwindow.mlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MLinkDefaultRouter {
}
