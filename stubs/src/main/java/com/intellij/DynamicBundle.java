// Stand-in for the host platform's DynamicBundle: a bundle resolved through the given class's loader.
package com.intellij;

public class DynamicBundle extends AbstractBundle {
  public DynamicBundle(String pathToBundle) { super(pathToBundle); }

  public DynamicBundle(Class<?> bundleClass, String pathToBundle) { super(bundleClass, pathToBundle); }

  /** The resource bundle at [pathToBundle] as [loaderClass]'s loader finds it. */
  public static java.util.ResourceBundle getBundle(String pathToBundle, Class<?> loaderClass) {
    return java.util.ResourceBundle.getBundle(pathToBundle, java.util.Locale.ROOT, loaderClass.getClassLoader());
  }
}
