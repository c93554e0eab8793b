// Stand-in for the profiler plug-in's ProfilerEnvironmentHostProvider: gives the profiler the machine of a project.
package com.intellij.profiler.clion;

import com.intellij.openapi.project.Project;

public interface ProfilerEnvironmentHostProvider {
  String EP_NAME = "com.intellij.profiler.clion.environmentHostProvider";

  ProfilerEnvironmentHost getEnvironmentHost(Project project);
}
