// Stand-in for the host platform's IconPathPatcher: maps an icon path to another icon's path when icons are loaded.
package com.intellij.openapi.util;

public abstract class IconPathPatcher {
  /** The path to load instead of [path], or null to keep it. */
  public abstract String patchPath(String path, ClassLoader classLoader);

  /** The class loader to load the patched path with, or null for the original one. */
  public ClassLoader getContextClassLoader(String path, ClassLoader originalClassLoader) { return originalClassLoader; }
}
