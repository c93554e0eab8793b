package com.jetbrains.cidr.cpp.execution.debugger

import com.jetbrains.cidr.cpp.toolchains.CPPDebugger
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.TrivialNativeToolchain
import com.jetbrains.cidr.toolchains.OSType

/** A debugger to attach with: one that ships with the program, or the one a toolchain names. */
sealed class CLionDebuggerKind {
  abstract val cppDebugger: CPPDebugger

  abstract val displayString: String

  /** The toolchain that the debugger runs in. */
  abstract fun getOrCreateDebuggerToolchain(osType: OSType): CPPToolchains.Toolchain

  fun isValidAndSupported(osType: OSType): Boolean =
    cppDebugger.isValid && (!cppDebugger.kind.isBundled || getOrCreateDebuggerToolchain(osType).isDebuggerSupported)

  /** A bundled debugger, run in a plain toolchain of this machine. */
  sealed class Bundled(override val cppDebugger: CPPDebugger, override val displayString: String) : CLionDebuggerKind() {
    override fun getOrCreateDebuggerToolchain(osType: OSType): CPPToolchains.Toolchain = TrivialNativeToolchain.forDebugger(cppDebugger, osType)

    object GDB : Bundled(CPPDebugger.bundledGdb(), "Bundled GDB")

    object LLDB : Bundled(CPPDebugger.bundledLldb(), "Bundled LLDB")

    companion object {
      /** The bundled debuggers, the one preferred on [osType] first (LLDB on macOS, GDB elsewhere). */
      @JvmStatic
      fun valuesInPreferredOrder(osType: OSType): List<Bundled> = if (osType == OSType.MAC) listOf(LLDB, GDB) else listOf(GDB, LLDB)
    }
  }

  sealed class Custom : CLionDebuggerKind() {
    /** A debugger of [kind] at [path], given for this use only; it runs in a plain toolchain of this machine. */
    class AdHocSpecified(val kind: CPPDebugger.Kind, val path: String?) : Custom() {
      override val cppDebugger: CPPDebugger get() = CPPDebugger.create(kind, path)

      override val displayString: String get() = path ?: kind.toString()

      override fun getOrCreateDebuggerToolchain(osType: OSType): CPPToolchains.Toolchain = TrivialNativeToolchain.forDebugger(cppDebugger, osType)
    }

    /** The debugger that [toolchain] is set up with. */
    class ToolchainOriginated(val toolchain: CPPToolchains.Toolchain) : Custom() {
      override val cppDebugger: CPPDebugger get() = toolchain.debugger

      override val displayString: String get() = "${toolchain.name}: ${cppDebugger.kind}"

      override fun getOrCreateDebuggerToolchain(osType: OSType): CPPToolchains.Toolchain = toolchain

      /** The bundled kind when the toolchain's debugger is a bundled one, else null. */
      @Deprecated("Toolchain debuggers are told apart from bundled ones by this")
      val asBundled: Bundled?
        get() = when (cppDebugger.kind) {
          CPPDebugger.Kind.BUNDLED_GDB -> Bundled.GDB
          CPPDebugger.Kind.BUNDLED_LLDB -> Bundled.LLDB
          else -> null
        }
    }
  }
}
