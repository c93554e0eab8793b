/*
 * Holds one toolchain's CMake detection result and shows it on the make, C and C++ compiler combo
 * boxes. prepareOnAWT shows a detecting placeholder and clears tooltips. After devEnvironment is
 * set, applyOnAWT shows each tool's file name or a not-found message, with the full path as the
 * tooltip.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.jetbrains.cidr.cpp.toolchains.getNotFoundMessage
import com.jetbrains.cidr.cpp.toolchains.setComboboxEmptyText

import com.intellij.openapi.ui.ComboBox
import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.DevEnvironment
import com.jetbrains.cidr.cpp.toolchains.EMPTY_DEV_ENVIRONMENT

import java.io.File

import javax.swing.JComboBox

data class CMakeToolsState(
    val toolchain: CPPToolchains.Toolchain,
    val environment: CPPEnvironment?,
    private val myCMakeMake: ComboBox<Any>,
    private val myCMakeCCompiler: ComboBox<Any>,
    private val myCMakeCXXCompiler: ComboBox<Any>
) {
  /**
   * Declared outside the constructor, so it is left out of the data class's equals, hashCode and
   * copy.
   */
  var devEnvironment: DevEnvironment = EMPTY_DEV_ENVIRONMENT

  private fun prepareOnAWT(f: ComboBox<Any>) {
    setComboboxEmptyText(
        f,
        ToolchainsBundle.message("cpp.toolchains.detecting"))
    f.toolTipText = null
  }

  private fun applyOnAWT(f: JComboBox<Any>, detectedVal: String?) {
    // A detected path ending in gcc.exe displays only gcc.exe. A null value falls back to a
    // not-found message that depends on whether the environment has a toolset.
    val s = detectedVal?.let { ToolchainsBundle.message("cpp.toolchains.detected", File(it).name) }
        ?: getNotFoundMessage(false, environment?.toolSet != null)
    setComboboxEmptyText(f, s)
    f.toolTipText = detectedVal
  }

  fun prepareOnAWT() {
    prepareOnAWT(myCMakeMake)
    prepareOnAWT(myCMakeCCompiler)
    prepareOnAWT(myCMakeCXXCompiler)
  }

  fun applyOnAWT() {
    devEnvironment.let {
      applyOnAWT(myCMakeMake, it.make)
      applyOnAWT(myCMakeCCompiler, it.cCompiler)
      applyOnAWT(myCMakeCXXCompiler, it.cxxCompiler)
    }
  }
}
