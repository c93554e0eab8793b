// Stand-in for the C/C++ engine's CidrCompilerSwitches: a compiler's command-line switches.
package com.jetbrains.cidr.lang.toolchains;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public class CidrCompilerSwitches {
  public enum Format { RAW, BASH_SHELL, WINDOWS_SHELL }

  private final List<String> mySwitches;

  public CidrCompilerSwitches(@NotNull List<String> switches) { mySwitches = List.copyOf(switches); }

  /** The switches one by one, as the compiler gets them. */
  public @NotNull List<String> getList(@NotNull Format format) { return mySwitches; }

  @Override public boolean equals(Object o) { return o instanceof CidrCompilerSwitches && mySwitches.equals(((CidrCompilerSwitches)o).mySwitches); }

  @Override public int hashCode() { return mySwitches.hashCode(); }

  @Override public String toString() { return String.join(" ", mySwitches); }
}
