// Stand-in for the CMake engine's CMakeProjectFlavorService: the flavor of a project's CMake project; the stand-in
// knows only plain CMake projects.
package com.jetbrains.cidr.cpp.cmake.flavor;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.cmake.flavor.plain.CMakePlainProjectFlavor;

public final class CMakeProjectFlavorService {
  public static CMakeProjectFlavorService getInstance(Project project) { return project.getService(CMakeProjectFlavorService.class); }

  public CMakeFlavor getFlavor() { return CMakePlainProjectFlavor.INSTANCE; }
}
