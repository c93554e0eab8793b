// Stand-in for the host platform's StandardPatterns: patterns that combine other patterns.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

public class StandardPatterns {
  @SafeVarargs
  public static <T> ElementPattern<T> or(ElementPattern<? extends T>... patterns) {
    return new ElementPattern<T>() {
      @Override public boolean accepts(Object o) { return accepts(o, new ProcessingContext()); }

      @Override public boolean accepts(Object o, ProcessingContext context) {
        for (ElementPattern<? extends T> p : patterns) if (p.accepts(o, context)) return true;
        return false;
      }
    };
  }

  public static <T> ElementPattern<T> not(ElementPattern<T> pattern) {
    return new ElementPattern<T>() {
      @Override public boolean accepts(Object o) { return !pattern.accepts(o); }

      @Override public boolean accepts(Object o, ProcessingContext context) { return !pattern.accepts(o, context); }
    };
  }
}
