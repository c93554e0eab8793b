// Stand-in for the debugger engine's CxxNameCache: renders C++ names for display; the stand-in has no C++ name parser
// and shows a name as it is written.
package com.jetbrains.cidr.execution.debugger.evaluation.renderers;

import com.intellij.ui.ColoredText;

public final class CxxNameCache {
  private static final CxxNameCache INSTANCE = new CxxNameCache();

  public static CxxNameCache getInstance() { return INSTANCE; }

  public ColoredText renderStackTraceColoredText(String name, CxxNameSugarizeOptions options, CxxNameStdTypes stdTypes) {
    return ColoredText.singleFragment(name);
  }
}
