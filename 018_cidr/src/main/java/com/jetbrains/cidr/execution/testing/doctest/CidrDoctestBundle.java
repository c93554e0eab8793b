/*
 * Looks up localised doctest UI strings from the messages.CidrDoctestBundle resource bundle
 * through one shared DynamicBundle. message formats the text at once, while messagePointer returns
 * a supplier that resolves the text only when called.
 */
package com.jetbrains.cidr.execution.testing.doctest;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Special i18n utility class.
 */
public final class CidrDoctestBundle {
  private CidrDoctestBundle() {
  }

  @NonNls
  private static final String BUNDLE = "messages.CidrDoctestBundle";
  private static final DynamicBundle INSTANCE = new DynamicBundle(CidrDoctestBundle.class, BUNDLE);

  public static @NotNull @Nls String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }


  public static @NotNull Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key,
                                                              Object @NotNull ... params) {
    // Deferring the lookup lets callers hold the supplier before the text is actually needed.
    return INSTANCE.getLazyMessage(key, params);
  }

}
