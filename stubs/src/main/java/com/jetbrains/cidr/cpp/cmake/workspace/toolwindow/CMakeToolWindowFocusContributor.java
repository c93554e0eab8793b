// Stand-in for the CMake engine's CMakeToolWindowFocusContributor: a plug-in's say on whether the CMake tool window
// may take the focus.
package com.jetbrains.cidr.cpp.cmake.workspace.toolwindow;

import com.intellij.openapi.project.Project;

public interface CMakeToolWindowFocusContributor {
  boolean contributeStealFocusAvailability(Project project);
}
