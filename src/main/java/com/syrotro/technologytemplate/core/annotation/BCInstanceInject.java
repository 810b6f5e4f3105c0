/*
 * Runtime-visible field marker whose value is the fully qualified class name that BCInstanceUtils
 * instantiates, wraps in a proxy and stores in the field.
 */
package com.syrotro.technologytemplate.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BCInstanceInject {

    public String value() default "";

}
