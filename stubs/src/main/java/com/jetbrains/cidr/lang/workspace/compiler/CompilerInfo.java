// Stand-in for the C/C++ engine's CompilerInfo: what a compiler reports for one call: its macro definitions, header
// search paths, features and warnings.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath;

import java.util.List;
import java.util.Map;

public class CompilerInfo {
  private final CidrCompilerSwitches switches;
  private final List<String> defines;
  private final Map<OCCompilerFeatures.Type<?>, Object> features;
  private final List<HeadersSearchPath> headerSearchPaths;
  private final List<?> extraA;
  private final List<?> extraB;
  private final List<String> warnings;
  private final int status;

  public CompilerInfo(CidrCompilerSwitches switches, List<String> defines, Map<OCCompilerFeatures.Type<?>, Object> features,
                      List<HeadersSearchPath> headerSearchPaths, List<?> extraA, List<?> extraB, List<String> warnings) {
    this(switches, defines, features, headerSearchPaths, extraA, extraB, warnings, 0);
  }

  /** [status] -1 marks a call that failed. */
  public CompilerInfo(CidrCompilerSwitches switches, List<String> defines, Map<OCCompilerFeatures.Type<?>, Object> features,
                      List<HeadersSearchPath> headerSearchPaths, List<?> extraA, List<?> extraB, List<String> warnings, int status) {
    this.switches = switches;
    this.defines = defines;
    this.features = features;
    this.headerSearchPaths = headerSearchPaths;
    this.extraA = extraA;
    this.extraB = extraB;
    this.warnings = warnings;
    this.status = status;
  }

  /** "#define NAME [VALUE]" lines. */
  public List<String> getDefines() { return defines; }

  public Map<OCCompilerFeatures.Type<?>, Object> getFeatures() { return features; }

  public List<HeadersSearchPath> getHeaderSearchPaths() { return headerSearchPaths; }

  public List<String> getWarnings() { return warnings; }
}
