// Stand-in for the host platform's Function: a value made from another.
package com.intellij.util;

@FunctionalInterface
public interface Function<Param, Result> {
  Result fun(Param param);
}
