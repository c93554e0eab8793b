// Stand-in for the CMake engine's ReloadFlag: how a CMake project reload treats its earlier output.
package com.jetbrains.cidr.cpp.cmake.workspace;

public enum ReloadFlag {
  RELOAD_ONLY_WHEN_CHANGED,
  FORCE_RELOAD
}
