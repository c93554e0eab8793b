// Stand-in for the C/C++ engine's CompilerSpecificSwitchBuilder: turns compiler options into one compiler kind's
// arguments; each kind says how.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.OCLanguageStandard;
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder;

public abstract class CompilerSpecificSwitchBuilder {
  private final CidrSwitchBuilder builder;

  protected CompilerSpecificSwitchBuilder(CidrSwitchBuilder builder) { this.builder = builder; }

  public CompilerSpecificSwitchBuilder withSwitch(String option) {
    builder.addRaw(option);
    return this;
  }

  public CidrCompilerSwitches build() { return builder.build(); }

  /** Adds the options of a command line written in [format]'s shell syntax. */
  public CompilerSpecificSwitchBuilder withCommandLine(String commandLine, CidrCompilerSwitches.Format format) {
    return withSwitches(com.intellij.util.execution.ParametersListUtil.parse(commandLine));
  }

  public CompilerSpecificSwitchBuilder withDebugInfo() { return withDebugInfo(2); }

  public abstract CompilerSpecificSwitchBuilder withIncludePath(String path);

  public abstract CompilerSpecificSwitchBuilder withSystemIncludePath(String path);

  public abstract CompilerSpecificSwitchBuilder withQuoteIncludePath(String path);

  public abstract CompilerSpecificSwitchBuilder withFrameworkSearchPath(String path);

  public abstract CompilerSpecificSwitchBuilder withSystemFrameworkSearchPath(String path);

  public abstract CompilerSpecificSwitchBuilder withNoStdInc();

  public abstract CompilerSpecificSwitchBuilder withForceInclude(String file);

  /** [value] null defines the macro without a value. */
  public abstract CompilerSpecificSwitchBuilder withMacro(String name, String value);

  public abstract CompilerSpecificSwitchBuilder withMacro(String name);

  public abstract CompilerSpecificSwitchBuilder withUndefMacro(String macro);

  public abstract CompilerSpecificSwitchBuilder withLanguageKind(OCLanguageKind kind);

  public abstract CompilerSpecificSwitchBuilder withLanguageStandard(OCLanguageStandard standard);

  public abstract CompilerSpecificSwitchBuilder withDebugInfo(int level);

  public abstract CompilerSpecificSwitchBuilder withDisableOptimization();

  public abstract CompilerSpecificSwitchBuilder withOptimizationLevel(int level);

  public abstract CompilerSpecificSwitchBuilder withSyntaxOnly();

  public abstract CompilerSpecificSwitchBuilder withObjectFile(String file);

  public abstract CompilerSpecificSwitchBuilder withExecutable(String file);

  public abstract CompilerSpecificSwitchBuilder withResponseFile(String file);

  /** The switch builder of [kind]; GCC syntax when the kind has none of its own. */
  public static CompilerSpecificSwitchBuilder getBuilder(OCCompilerKind kind) {
    CidrSwitchBuilder switches = new CidrSwitchBuilder();
    CompilerSpecificSwitchBuilder own = kind == null ? null : kind.getSwitchBuilder(switches);
    return own != null ? own : new GCCLikeSwitchBuilder(switches);
  }

  public CompilerSpecificSwitchBuilder withSwitches(java.util.List<String> options) {
    for (String option : options) withSwitch(option);
    return this;
  }

  /** The options as plain strings. */
  public java.util.List<String> buildRaw() { return build().getList(CidrCompilerSwitches.Format.RAW); }
}
