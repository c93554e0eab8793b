// Stand-in for the C/C++ engine's CidrBeforeTestRunTaskProvider: only its marker for configuration types whose
// before-run tasks it converts.
package com.jetbrains.cidr.execution.testing;

public final class CidrBeforeTestRunTaskProvider {
  private CidrBeforeTestRunTaskProvider() { }

  public interface CidrBeforeRunTaskConverter { }
}
