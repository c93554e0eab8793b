// The host stand-in's CMake project loading: a project with a top CMakeLists.txt is loaded once it is open, after the
// post-startup activities (which subscribe to its listeners), as the platform loads it in the background.
package com.jetbrains.cidr.cpp.cmake.workspace;

import com.intellij.openapi.project.Project;
import stubs.host.CMakeProject;
import com.intellij.openapi.startup.StartupActivity;

public class CMakeWorkspaceLoader implements StartupActivity {
  @Override public void runActivity(Project project) {
    CMakeProject workspace = CMakeProject.getInstance(project);
    if (workspace.isCMakeProject()) workspace.reload();
  }
}
