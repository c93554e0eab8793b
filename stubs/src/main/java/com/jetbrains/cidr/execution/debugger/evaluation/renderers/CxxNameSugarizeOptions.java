// Stand-in for the debugger engine's CxxNameSugarizeOptions: how much a C++ name is shortened when shown.
package com.jetbrains.cidr.execution.debugger.evaluation.renderers;

public final class CxxNameSugarizeOptions {
  public static final CxxNameSugarizeOptions DEFAULT = new CxxNameSugarizeOptions();

  private CxxNameSugarizeOptions() { }
}
