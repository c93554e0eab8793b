/*
 * Exposes the single custom compiler kind to the platform, and maps a CMake-reported compiler to
 * it when the project's custom compiler service accepts the compiler path.
 */
package com.jetbrains.cidr.lang.workspace.compiler.custom;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKindProvider;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrCustomCompilerKindProvider implements OCCompilerKindProvider {

  /**
   * An immutable one-element list, created once and returned on every call.
   */
  private final static List<OCCompilerKind> INSTANCES = Collections.singletonList(CidrCustomCompilerKind.INSTANCE);

  @NotNull
  @Override
  public List<OCCompilerKind> getCompilerKinds() {
    return INSTANCES;
  }

  @Nullable
  @Override
  public OCCompilerKind compilerByCmakeId(@NotNull String cmakeId, @NotNull Project project, @NotNull String compilerPath) {
    // The CMake id is ignored; only the path decides. On a load error, `applicable` shows a
    // notification and returns false, so this method returns null.
    var service = project.getService(CidrCustomCompilerService.class);
    if (service.applicable(compilerPath)) {
      return CidrCustomCompilerKind.INSTANCE;
    }
    return null;
  }
}
