// Stand-in for the CMake engine's CMakePlainProjectFlavor: a CMake project that the user drives directly.
package com.jetbrains.cidr.cpp.cmake.flavor.plain;

import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavor;

public final class CMakePlainProjectFlavor extends CMakeFlavor {
  public static final CMakePlainProjectFlavor INSTANCE = new CMakePlainProjectFlavor();

  private CMakePlainProjectFlavor() { }
}
