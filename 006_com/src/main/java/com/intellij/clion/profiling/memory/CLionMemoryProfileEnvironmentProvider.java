/*
 * Builds the profiler's environment for a project by wrapping the tool environment that
 * CLionMemoryProfileUtil.getEnvironment finds.
 */
package com.intellij.clion.profiling.memory;

import com.intellij.cidr.profiling.memory.MemoryProfileEnvironment;
import com.intellij.cidr.profiling.memory.MemoryProfileEnvironmentProvider;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CLionMemoryProfileEnvironmentProvider extends MemoryProfileEnvironmentProvider {

  @Nullable
  @Override
  public MemoryProfileEnvironment doGetEnvironment(@NotNull Project project) {
    CidrToolEnvironment environment = CLionMemoryProfileUtil.getEnvironment(project);
    // When no tool environment is found, null is returned instead of a wrapper.
    return environment != null ? new CLionMemoryProfileEnvironment(environment) : null;
  }
}
