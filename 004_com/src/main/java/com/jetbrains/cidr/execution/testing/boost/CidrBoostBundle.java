/*
 * Gives access to the localized Boost strings in one resource bundle, either resolved right away
 * or wrapped in a supplier that resolves them later.
 */
package com.jetbrains.cidr.execution.testing.boost;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class CidrBoostBundle {
  private CidrBoostBundle() {
  }

  @NonNls
  private static final String BUNDLE = "messages.CidrBoostBundle";

  /**
   * One DynamicBundle tied to this class's loader, shared by both accessors.
   */
  private static final DynamicBundle INSTANCE = new DynamicBundle(CidrBoostBundle.class, BUNDLE);

  public static @NotNull @Nls String message(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, Object @NotNull ... params) {
    // The params fill the placeholders of the message stored under the key.
    return INSTANCE.getMessage(key, params);
  }

  @SuppressWarnings("unused")
  public static @NotNull Supplier<@Nls String> messagePointer(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key,
                                                              Object @NotNull ... params) {
    // The returned supplier resolves the text only when it is called, not when it is created.
    return INSTANCE.getLazyMessage(key, params);
  }
}
