// Stand-in for the C/C++ engine's GCCCompiler: the macro lines the engine itself adds to a GCC or Clang compiler's
// predefined macros (its test macros and the built-in function macros); the stand-in engine adds none.
package com.jetbrains.cidr.lang.workspace.compiler;

import java.util.List;

public final class GCCCompiler {
  private GCCCompiler() { }

  public static List<String> getClangTestMacros() { return List.of(); }

  public static List<String> getGCCBuiltInFunctionMacros() { return List.of(); }
}
