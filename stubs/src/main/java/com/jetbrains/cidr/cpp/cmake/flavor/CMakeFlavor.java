// Stand-in for the CMake engine's CMakeFlavor: a kind of CMake project (plain, or one a tool drives) and its actions.
package com.jetbrains.cidr.cpp.cmake.flavor;

public abstract class CMakeFlavor {
  private final CMakeProjectActionsProvider myProjectActionsProvider = new CMakeProjectActionsProvider();

  /** The actions that load and reload a project of this kind. */
  public CMakeProjectActionsProvider getProjectActionsProvider() { return myProjectActionsProvider; }
}
