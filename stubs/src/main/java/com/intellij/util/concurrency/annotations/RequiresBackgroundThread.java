// Stand-in for the host platform's RequiresBackgroundThread annotation: documents the thread a method expects.
package com.intellij.util.concurrency.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
public @interface RequiresBackgroundThread {
  boolean generateAssertion() default true;
}
