// Stand-in for the host platform's StartupActivity: run by the host after a project opens.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

public interface StartupActivity {
  void runActivity(Project project);

  interface DumbAware extends StartupActivity, com.intellij.openapi.project.DumbAware { }

  interface Background extends StartupActivity, com.intellij.openapi.project.DumbAware { }
}
