package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the make executable of an environment.
 */
public interface MkMakeLocator {
  /** The make that the environment names, or null when it names none. */
  @Nullable String getMakeLocation();

  /** The make to run when the environment names none. */
  @NotNull String getDefaultMakeExecutable();
}
