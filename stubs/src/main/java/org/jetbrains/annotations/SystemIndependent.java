// Stand-in for the host platform's SystemIndependent annotation (not in the served annotations jar): marks a path
// with '/' separators.
package org.jetbrains.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.TYPE_USE})
public @interface SystemIndependent {
}
