// Stand-in for the profiler plug-in's CLionProfilerDisabler: a registered part that turns the profiler off for a run.
package com.intellij.profiler.clion;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.extensions.ExtensionPointName;

public interface CLionProfilerDisabler {
  ExtensionPointName<CLionProfilerDisabler> EP_NAME = ExtensionPointName.create("com.intellij.profiler.clion.profilerDisabler");

  boolean disableCLionProfilerFor(RunProfile configuration);
}
