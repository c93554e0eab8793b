/*
 * Resolves a compiler executable to the custom compiler kind when the project's custom compiler
 * service reports that the path matches one of its definitions; otherwise it returns null.
 */
package com.jetbrains.cidr.lang.workspace.compiler.custom;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This compiler resolver is tied to a specific project, since it uses a particular {@link CidrCustomCompilerService}.
 */
public final class CidrCustomCompilerKindResolver implements OCCompilerResolver {

  private final Project project;

  public CidrCustomCompilerKindResolver(Project project) {
    this.project = project;
  }

  @Nullable
  @Override
  public OCCompilerKind resolveOrNull(@NotNull Path compilerExecutable, @NotNull CidrToolEnvironment environment) {
    // The service is fetched on each call, so the current settings and cached definitions are
    // used.
    CidrCustomCompilerService service = project.getService(CidrCustomCompilerService.class);
    // The path's string form is what each definition's executable match sees; the environment
    // argument plays no part.
    if (service.applicable(compilerExecutable.toString())) {
      return CidrCustomCompilerKind.INSTANCE;
    }
    return null;
  }
}
