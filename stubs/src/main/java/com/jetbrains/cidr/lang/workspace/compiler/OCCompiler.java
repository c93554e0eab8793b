// Stand-in for the C/C++ engine's OCCompiler: a compiler that tells its predefined macros, header paths and features.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.intellij.execution.ExecutionException;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;

public interface OCCompiler {
  CompilerInfo collectInfo(OCLanguageKind languageKind, CidrCompilerSwitches switches) throws ExecutionException;
}
