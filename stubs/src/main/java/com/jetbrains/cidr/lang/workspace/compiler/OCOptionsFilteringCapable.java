// Stand-in for the C/C++ engine's OCOptionsFilteringCapable: a compiler that drops the options that name the source file.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;

import java.util.Set;

public interface OCOptionsFilteringCapable {
  CidrCompilerSwitches filterOptions(CidrCompilerSwitches switches, Set<String> sourcePaths);
}
