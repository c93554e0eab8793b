// Stand-in for the host platform's ExtensionsArea: the extension points of a container.
package com.intellij.openapi.extensions;

public class ExtensionsArea {
  public <T> ExtensionPoint<T> getExtensionPoint(ExtensionPointName<T> name) { return name.getPoint(); }
}
