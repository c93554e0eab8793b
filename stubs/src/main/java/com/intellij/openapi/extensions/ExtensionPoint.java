// Stand-in for the host platform's ExtensionPoint: its extensions, and registration of more while the program runs.
package com.intellij.openapi.extensions;

import com.intellij.openapi.Disposable;
import stubs.host.Host;

import java.util.List;

public class ExtensionPoint<T> {
  private final ExtensionPointName<T> name;

  public ExtensionPoint(ExtensionPointName<T> name) { this.name = name; }

  public List<T> getExtensionList() { return name.getExtensionList(); }

  /** Adds [extension] until [parentDisposable] is disposed. */
  public void registerExtension(T extension, Disposable parentDisposable) { Host.registerExtension(name.getName(), extension, parentDisposable); }
}
