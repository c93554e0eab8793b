/*
 * Builds a toolchain whose tool set kind is the system tool set for the given OS, which defaults
 * to the current OS type from CPPToolchains. createInstance picks the kind through
 * nativeToolSetKind, and forDebugger builds the same toolchain and then sets the given debugger on
 * it.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.jetbrains.cidr.toolchains.OSType

internal class TrivialNativeToolchain private constructor(
  osType: OSType,
  toolSetKind: CPPToolSet.Kind,
) : CPPToolchains.Toolchain(osType, toolSetKind) {

  /**
   * Bundled GDB support depends only on GDB.hasBundledGDB, not on the OS type or tool set kind.
   */
  override fun supportsBundledGDB() = GDB.hasBundledGDB()

  companion object {

    fun forDebugger(debugger: CPPDebugger, osType: OSType = CPPToolchains.getInstance().getOSType()): CPPToolchains.Toolchain {
      val instance = createInstance(osType)
      instance.setDebugger(debugger)
      return instance
    }

    @JvmStatic
    fun createInstance(osType: OSType = CPPToolchains.getInstance().getOSType()): CPPToolchains.Toolchain {
      val toolSetKind: CPPToolSet.Kind = nativeToolSetKind(osType)
      val toolchain = TrivialNativeToolchain(osType, toolSetKind)
      toolchain.setDebugger(toolchain.debugger)
      return toolchain
    }
  }
}
