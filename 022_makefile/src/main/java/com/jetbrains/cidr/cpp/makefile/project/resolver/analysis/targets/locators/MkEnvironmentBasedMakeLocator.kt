package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.locators

import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkMakeLocator
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment

/**
 * The make of the toolchain: its custom build tool, else the make found on its PATH.
 */
class MkEnvironmentBasedMakeLocator(private val environment: CPPEnvironment) : MkMakeLocator {
  override fun getMakeLocation(): String? = environment.make?.executable?.path

  override fun getDefaultMakeExecutable(): String = if (environment.isMinGW) "mingw32-make" else "make"
}
