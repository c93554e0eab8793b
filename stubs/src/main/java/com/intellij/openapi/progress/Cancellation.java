// Stand-in for the host platform's Cancellation: sections that cancellation does not reach.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.AccessToken;

import java.util.function.Supplier;

public final class Cancellation {
  private Cancellation() { }

  public static <T> T forceNonCancellableSectionInClassInitializer(Supplier<T> computable) { return computable.get(); }

  public static <T> T executeInNonCancelableSection(Supplier<T> computable) { return computable.get(); }

  public static AccessToken withNonCancelableSection() { return AccessToken.EMPTY_ACCESS_TOKEN; }
}
