// Stand-in for the C/C++ engine's OCCompilerSettings: how a source file is compiled.
package com.jetbrains.cidr.lang.workspace;

import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;

import java.io.File;

public interface OCCompilerSettings {
  /** The kind recognised for the compiler, or null when no kind is. */
  OCCompilerKind getCompilerKind();

  File getCompilerExecutable();

  CidrCompilerSwitches getCompilerSwitches();

  /** The features the compiler reported, by feature; empty where none were asked for. */
  default java.util.Map<com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures.Type<?>, Object> getCompilerFeatures() { return java.util.Map.of(); }

  /** Settings being built. */
  interface ModifiableModel extends OCCompilerSettings {
    void setCompiler(OCCompilerKind kind, File executable, File workingDir);

    void setCompilerSwitches(CidrCompilerSwitches switches);
  }
}
