// Stand-in for the CMake engine's flavor check of its actions: whether a project's CMake project is of a flavor.
package com.jetbrains.cidr.cpp.cmake.actions

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavor
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService

fun checkFlavor(project: Project, flavor: CMakeFlavor): Boolean = CMakeProjectFlavorService.getInstance(project).flavor == flavor
