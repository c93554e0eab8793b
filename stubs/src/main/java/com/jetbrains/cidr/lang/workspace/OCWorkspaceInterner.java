// Stand-in for the C/C++ engine's OCWorkspaceInterner: keeps one shared instance of each equal workspace value.
package com.jetbrains.cidr.lang.workspace;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OCWorkspaceInterner {
  private final Map<Object, Object> myValues = new HashMap<>();

  public synchronized <T> @NotNull T intern(@NotNull T value) {
    return intern(value, Function.identity());
  }

  /** The instance already kept for an equal value, else [factory]'s copy of [value], kept from now on. */
  @SuppressWarnings("unchecked")
  public synchronized <T> @NotNull T intern(@NotNull T value, @NotNull Function<? super T, ? extends T> factory) {
    Object known = myValues.get(value);
    if (known != null) return (T)known;
    T copy = factory.apply(value);
    myValues.put(copy, copy);
    return copy;
  }

  public <T> @Nullable T internNullable(@Nullable T value) {
    return value == null ? null : intern(value);
  }
}
