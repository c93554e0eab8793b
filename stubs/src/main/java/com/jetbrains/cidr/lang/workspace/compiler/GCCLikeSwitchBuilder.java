// Stand-in for the C/C++ engine's switch builder of GCC-like compilers (gcc, clang): options in their syntax.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.OCLanguageStandard;
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder;

public class GCCLikeSwitchBuilder extends CompilerSpecificSwitchBuilder {
  public GCCLikeSwitchBuilder(CidrSwitchBuilder builder) { super(builder); }

  @Override public CompilerSpecificSwitchBuilder withIncludePath(String path) { return withSwitch("-I" + path); }
  @Override public CompilerSpecificSwitchBuilder withSystemIncludePath(String path) { return withSwitch("-isystem").withSwitch(path); }
  @Override public CompilerSpecificSwitchBuilder withQuoteIncludePath(String path) { return withSwitch("-iquote").withSwitch(path); }
  @Override public CompilerSpecificSwitchBuilder withFrameworkSearchPath(String path) { return withSwitch("-F" + path); }
  @Override public CompilerSpecificSwitchBuilder withSystemFrameworkSearchPath(String path) { return withSwitch("-iframework").withSwitch(path); }
  @Override public CompilerSpecificSwitchBuilder withNoStdInc() { return withSwitch("-nostdinc"); }
  @Override public CompilerSpecificSwitchBuilder withForceInclude(String file) { return withSwitch("-include").withSwitch(file); }
  @Override public CompilerSpecificSwitchBuilder withMacro(String name, String value) { return withSwitch("-D" + name + (value == null ? "" : "=" + value)); }
  @Override public CompilerSpecificSwitchBuilder withMacro(String name) { return withSwitch("-D" + name); }
  @Override public CompilerSpecificSwitchBuilder withUndefMacro(String macro) { return withSwitch("-U" + macro); }
  @Override public CompilerSpecificSwitchBuilder withLanguageKind(OCLanguageKind kind) { return withSwitch("-x").withSwitch(kind == CLanguageKind.C ? "c" : "c++"); }
  @Override public CompilerSpecificSwitchBuilder withLanguageStandard(OCLanguageStandard standard) { return withSwitch("-std=" + standard.toString().toLowerCase()); }
  @Override public CompilerSpecificSwitchBuilder withDebugInfo(int level) { return withSwitch("-g" + level); }
  @Override public CompilerSpecificSwitchBuilder withDisableOptimization() { return withSwitch("-O0"); }
  @Override public CompilerSpecificSwitchBuilder withOptimizationLevel(int level) { return withSwitch("-O" + level); }
  @Override public CompilerSpecificSwitchBuilder withSyntaxOnly() { return withSwitch("-fsyntax-only"); }
  @Override public CompilerSpecificSwitchBuilder withObjectFile(String file) { return withSwitch("-c").withSwitch("-o").withSwitch(file); }
  @Override public CompilerSpecificSwitchBuilder withExecutable(String file) { return withSwitch("-o").withSwitch(file); }
  @Override public CompilerSpecificSwitchBuilder withResponseFile(String file) { return withSwitch("@" + file); }
}
