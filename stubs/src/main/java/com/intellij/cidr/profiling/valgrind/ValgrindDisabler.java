// Stand-in for the Valgrind plug-in's ValgrindDisabler: a registered part that turns Valgrind off for a run.
package com.intellij.cidr.profiling.valgrind;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.extensions.ExtensionPointName;

public interface ValgrindDisabler {
  ExtensionPointName<ValgrindDisabler> EP_NAME = ExtensionPointName.create("com.intellij.cidr.profiling.valgrind.valgrindDisabler");

  boolean disableValgrindFor(RunProfile runConfiguration);
}
