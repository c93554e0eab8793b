// Stand-in for the debugger engine's CxxNameStdTypes: which standard-library type names are shortened when shown.
package com.jetbrains.cidr.execution.debugger.evaluation.renderers;

public final class CxxNameStdTypes {
  public static final CxxNameStdTypes STACK_TRACE_RENDER_OPTIONS = new CxxNameStdTypes();

  private CxxNameStdTypes() { }
}
