// Stand-in for the host platform's Extensions: the application's extension area.
package com.intellij.openapi.extensions;

public final class Extensions {
  private static final ExtensionsArea ROOT_AREA = new ExtensionsArea();

  private Extensions() { }

  public static ExtensionsArea getRootArea() { return ROOT_AREA; }
}
