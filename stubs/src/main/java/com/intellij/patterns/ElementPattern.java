// Stand-in for the host platform's ElementPattern: a condition on an object, such as a place in a PSI tree.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

public interface ElementPattern<T> {
  boolean accepts(Object o);

  boolean accepts(Object o, ProcessingContext context);
}
