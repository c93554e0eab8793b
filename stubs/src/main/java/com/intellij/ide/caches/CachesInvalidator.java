// Stand-in for the host platform's CachesInvalidator: a registered part that drops its caches when the user asks to.
package com.intellij.ide.caches;

public abstract class CachesInvalidator {
  public static final String EP_NAME = "com.intellij.cachesInvalidator";

  public abstract void invalidateCaches();

  public String getDescription() { return null; }
}
