// Stand-in for the profiler plug-in's ProfilerRunChecker: which run configurations a profiler can run.
package com.intellij.profiler.clion;

import com.intellij.execution.configurations.RunProfile;

public interface ProfilerRunChecker {
  default boolean canRun(RunProfile profile) { return true; }

  boolean isPerfProfilerCanBeUsed();

  boolean isDTraceProfilerCanBeUsed();

  boolean isProfilerCompatible(RunProfile configuration);
}
