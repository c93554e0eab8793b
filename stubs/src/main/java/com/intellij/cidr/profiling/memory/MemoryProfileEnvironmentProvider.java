// Stand-in for the memory-profiler plug-in's MemoryProfileEnvironmentProvider: gives the environment of a project;
// the first registered provider that knows one answers.
package com.intellij.cidr.profiling.memory;

import com.intellij.openapi.project.Project;

public abstract class MemoryProfileEnvironmentProvider {
  public static final String EP_NAME = "com.intellij.cidr.profiling.memory.environmentProvider";

  public abstract MemoryProfileEnvironment doGetEnvironment(Project project);

  public static MemoryProfileEnvironment getEnvironment(Project project) {
    for (MemoryProfileEnvironmentProvider provider : stubs.host.Host.<MemoryProfileEnvironmentProvider>extensions(EP_NAME, null)) {
      MemoryProfileEnvironment environment = provider.doGetEnvironment(project);
      if (environment != null) return environment;
    }
    return null;
  }
}
