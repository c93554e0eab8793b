// Stand-in for the host platform's Usage: one place a usage search found.
package com.intellij.usages;

public interface Usage {
  default boolean isValid() { return true; }
}
