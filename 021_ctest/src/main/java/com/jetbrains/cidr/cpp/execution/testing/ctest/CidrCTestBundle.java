package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.DynamicBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the CTest support, from messages/CidrCTestBundle.properties.
 */
public final class CidrCTestBundle {
  @NonNls private static final String BUNDLE = "messages.CidrCTestBundle";
  private static final DynamicBundle INSTANCE = new DynamicBundle(CidrCTestBundle.class, BUNDLE);

  private CidrCTestBundle() {}

  public static @Nls @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
