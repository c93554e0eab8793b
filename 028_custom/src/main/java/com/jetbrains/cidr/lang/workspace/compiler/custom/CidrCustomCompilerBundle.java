/*
 * Provides localized text for the custom-compiler feature from one resource bundle through a
 * single static DynamicBundle. message formats the text immediately, while messagePointer returns
 * a Supplier that resolves it when called.
 */
package com.jetbrains.cidr.lang.workspace.compiler.custom;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class CidrCustomCompilerBundle {

  @NonNls
  private static final String BUNDLE ="messages.CidrCustomCompilerBundle";

  private static final DynamicBundle INSTANCE = new DynamicBundle(CidrCustomCompilerBundle.class, BUNDLE);

  /**
   * Never instantiated; access is only through the static methods.
   */
  private CidrCustomCompilerBundle() { }

  public static @NotNull @Nls String message(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  @SuppressWarnings("unused")
  public static @NotNull Supplier<@Nls String> messagePointer(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
