package com.jetbrains.cidr.cpp.toolchains.msvc.cmdExeLocators

import com.jetbrains.cidr.cpp.toolchains.msvc.CLionCmdExeLocator

/**
 * Locates `cmd.exe` using the `ComSpec` environment variable.
 */
object CLionComSpecBased : CLionCmdExeLocator {
  /**
   * A blank value counts as unset, so callers get null and can fall back to another locator.
   */
  override fun getCmdExePath(): String? = System.getenv("ComSpec")?.takeIf { it.isNotBlank() }
}
