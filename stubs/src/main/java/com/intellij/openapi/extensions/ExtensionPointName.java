// Stand-in for the host platform's ExtensionPointName: the extensions that the loaded plugin.xml files register.
package com.intellij.openapi.extensions;

import com.intellij.openapi.components.ComponentManager;
import stubs.host.Host;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class ExtensionPointName<T> {
  private final String name;

  public ExtensionPointName(String name) { this.name = name; }

  public static <T> ExtensionPointName<T> create(String name) { return new ExtensionPointName<>(name); }

  public String getName() { return name; }

  /** The point itself, where extensions can also be registered while the program runs. */
  public ExtensionPoint<T> getPoint() { return new ExtensionPoint<>(this); }

  /** The point in [area]; the stand-in keeps one set of extensions per point. */
  public ExtensionPoint<T> getPoint(AreaInstance area) { return getPoint(); }

  public List<T> getExtensionList() { return Host.extensions(name, null); }

  public List<T> getExtensionList(ComponentManager area) { return Host.extensions(name, area); }

  @SuppressWarnings("unchecked")
  public T[] getExtensions() { return (T[])getExtensionList().toArray(); }

  @SuppressWarnings("unchecked")
  public T[] getExtensions(ComponentManager area) { return (T[])getExtensionList(area).toArray(); }

  public Stream<T> getExtensionsIfPointIsRegistered() { return getExtensionList().stream(); }

  public Stream<T> extensions() { return getExtensionList().stream(); }

  public boolean hasAnyExtensions() { return !getExtensionList().isEmpty(); }

  public T findFirstSafe(Predicate<? super T> predicate) {
    return getExtensionList().stream().filter(predicate).findFirst().orElse(null);
  }

  public <R> R computeSafeIfAny(java.util.function.Function<? super T, ? extends R> processor) {
    return getExtensionList().stream().map(processor).filter(Objects::nonNull).findFirst().orElse(null);
  }

  public void forEachExtensionSafe(Consumer<? super T> consumer) {
    for (T t : getExtensionList()) {
      try {
        consumer.accept(t);
      }
      catch (RuntimeException e) {
        com.intellij.openapi.diagnostic.Logger.getInstance(ExtensionPointName.class).error(e);
      }
    }
  }

  public <V extends T> V findExtension(Class<V> instanceOf) {
    for (T t : getExtensionList()) if (instanceOf.isInstance(t)) return instanceOf.cast(t);
    return null;
  }

  public <V extends T> V findExtensionOrFail(Class<V> instanceOf) {
    V v = findExtension(instanceOf);
    if (v == null) throw new IllegalArgumentException("could not find extension " + instanceOf.getName() + " of " + name);
    return v;
  }

  public void addChangeListener(Runnable listener, com.intellij.openapi.Disposable parentDisposable) { }

  public void addExtensionPointListener(ExtensionPointListener<T> listener, com.intellij.openapi.Disposable parentDisposable) { }

  @Override public String toString() { return name; }
}
