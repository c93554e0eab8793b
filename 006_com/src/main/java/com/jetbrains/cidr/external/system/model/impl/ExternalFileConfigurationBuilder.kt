/*
 * Builds an ExternalFileConfiguration for one file, with C++ as the default language kind.
 * Switches pile up over repeated withCompilerSwitches calls, and invoke() creates an
 * ExternalFileConfigurationImpl from the current file, kind and switches.
 */
package com.jetbrains.cidr.external.system.model.impl

import com.jetbrains.cidr.external.system.model.ExternalFileConfiguration
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind

import java.io.File
import java.util.ArrayList

class ExternalFileConfigurationBuilder(
  val file: File,
  val languageKind: OCLanguageKind = CLanguageKind.CPP
) {

  /**
   * Stays null until the first withCompilerSwitches call, so a file with no switches ever given
   * yields null rather than an empty list.
   */
  private var compilerSwitches: MutableList<String>? = null

  operator fun invoke(): ExternalFileConfiguration {
    return ExternalFileConfigurationImpl(file, languageKind, compilerSwitches)
  }

  fun withCompilerSwitches(compilerSwitches: List<String>): ExternalFileConfigurationBuilder {
    if (this.compilerSwitches == null) {
      this.compilerSwitches = ArrayList()
    }
    this.compilerSwitches!!.addAll(compilerSwitches)
    return this
  }
}
