// Stand-in for the host platform's CachesInvalidator: a registered part that drops its caches when the user asks to.
package com.intellij.ide.caches;

public abstract class CachesInvalidator {
  public static final String EP_NAME = "com.intellij.cachesInvalidator";

  public abstract void invalidateCaches();

  public String getDescription() { return null; }

  /** A line under the description, if any. */
  public String getComment() { return null; }

  /** Whether the invalidator's check box starts on; null when it has none. */
  public Boolean optionalCheckboxDefaultValue() { return null; }
}
