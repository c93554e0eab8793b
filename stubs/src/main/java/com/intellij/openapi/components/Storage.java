// Stand-in for the host platform's @Storage annotation.
package com.intellij.openapi.components;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Storage {
  String value() default "";

  String file() default "";

  boolean deprecated() default false;

  RoamingType roamingType() default RoamingType.DEFAULT;

  StoragePathMacros[] macros() default {};

  Class<? extends StateSplitter> stateSplitter() default StateSplitterEx.class;
}
