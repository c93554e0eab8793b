/*
 * Resolves localized user-facing text from the messages.CidrGoogleBundle resource bundle through
 * one shared DynamicBundle, either at once or deferred until the text is needed.
 */
package com.jetbrains.cidr.execution.testing.google;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class CidrGoogleBundle {
  private static final @NonNls String BUNDLE = "messages.CidrGoogleBundle";
  private static final DynamicBundle INSTANCE = new DynamicBundle(CidrGoogleBundle.class, BUNDLE);

  private CidrGoogleBundle() {}

  public static @NotNull @Nls String message(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, Object @NotNull ... params) {
    // Looks up key and fills in params at call time.
    @Nls String message = INSTANCE.getMessage(key, params);
    return message;
  }

  @SuppressWarnings("unused")
  public static @NotNull Supplier<@Nls String> messagePointer(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key,
                                                              Object @NotNull ... params) {
    // The returned supplier does the lookup only when get is called, not now.
    Supplier<@Nls String> message = INSTANCE.getLazyMessage(key, params);
    return message;
  }
}
