/*
 * A single shared compiler kind stands for a compiler described by user-supplied definitions. It
 * gives a fixed display name, derives no language from switches, wraps the generic switch builder
 * in a custom one, and builds `CidrCustomCompiler` instances for a given executable.
 */
package com.jetbrains.cidr.lang.workspace.compiler.custom;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.lang.workspace.compiler.CompilerSpecificSwitchBuilder;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompiler;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.TempFilesPool;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CidrCustomCompilerKind implements OCCompilerKind {
  /**
   * The same instance is returned by the provider and the resolver in this package, so callers can
   * compare kinds by identity.
   */
  public static final CidrCustomCompilerKind INSTANCE = new CidrCustomCompilerKind();

  @NotNull
  @NlsSafe
  @Override
  public String getDisplayName() {
    return "Custom Defined Compiler";
  }

  @Override
  public String toString() {
    return getDisplayName();
  }


  @Nullable
  @Override
  public OCLanguageKind resolveLanguage(@NotNull List<String> switches) {
    // No language is inferred from any switch list; every call returns null.
    return null;
  }

  @NotNull
  @Override
  public CompilerSpecificSwitchBuilder getSwitchBuilder(@NotNull CidrSwitchBuilder cidrSwitchBuilder) {
    return new CidrCustomCompilerSwitchBuilder(cidrSwitchBuilder);
  }

  @NotNull
  @Override
  public OCCompiler getCompilerInstance(@NotNull Project project,
                                        @NotNull File compilerExecutable,
                                        @NotNull File compilerWorkingDirectory,
                                        @NotNull CidrToolEnvironment environment,
                                        @NotNull TempFilesPool tempFilesPool) {
    // The working directory and the temp files pool are not passed on; the compiler is built from
    // the project, executable and environment only.
    return new CidrCustomCompiler(project, compilerExecutable, environment);
  }
}
