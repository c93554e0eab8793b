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

  /** Tells [listener] of the extensions there are, when [invokeForLoadedExtensions]; the host loads no plug-in later. */
  public void addExtensionPointListener(ExtensionPointListener<T> listener, boolean invokeForLoadedExtensions, Disposable parentDisposable) {
    if (invokeForLoadedExtensions) for (T extension : getExtensionList()) listener.extensionAdded(extension, null);
  }

  /** Drops the registered extensions of [extensionClass]. */
  public void unregisterExtension(Class<? extends T> extensionClass) {
    Host.unregisterExtensions(name.getName(), e -> extensionClass.getName().equals(e.getClassName()));
  }

  /** Keeps the registered extensions that [filter] accepts (by class name and adapter) and drops the others. */
  public void unregisterExtensions(java.util.function.BiPredicate<String, ExtensionComponentAdapter> filter, boolean stopAfterFirstMatch) {
    Host.unregisterExtensions(name.getName(), e -> !filter.test(e.getClassName(), new ExtensionComponentAdapter(e)));
  }
}
