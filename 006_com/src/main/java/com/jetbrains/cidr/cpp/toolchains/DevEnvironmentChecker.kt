package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.extensions.ExtensionPointName

/** Finds the make and C and C++ compilers that a toolchain's environment offers. */
interface DevEnvironmentChecker {
  fun checkDevEnvironment(environment: CPPEnvironment?): DevEnvironment

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<DevEnvironmentChecker> = ExtensionPointName.create("com.intellij.clion.devEnvironmentChecker")
  }
}
