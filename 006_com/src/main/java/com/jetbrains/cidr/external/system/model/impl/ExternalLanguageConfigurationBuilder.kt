/*
 * Builds an ExternalLanguageConfiguration for one language kind, with C++ as the default. The kind
 * is fixed at construction. Compiler kind, executable and switches are set through chained
 * with-calls, and invoke() copies the current state into an ExternalLanguageConfigurationImpl.
 */
package com.jetbrains.cidr.external.system.model.impl

import com.jetbrains.cidr.external.system.model.ExternalLanguageConfiguration
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind

import java.io.File
import java.util.ArrayList

class ExternalLanguageConfigurationBuilder(private val languageKind: OCLanguageKind = CLanguageKind.CPP) {

  private var compilerKind: OCCompilerKind? = null
  private var compilerExecutable: File? = null
  private var compilerSwitches: MutableList<String>? = null

  fun getLanguageKind(): OCLanguageKind {
    return languageKind
  }

  operator fun invoke(): ExternalLanguageConfiguration {
    return ExternalLanguageConfigurationImpl(languageKind, compilerKind, compilerExecutable, compilerSwitches)
  }

  /**
   * Replaces any earlier value, and passing null clears it.
   */
  fun withCompilerKind(compilerKind: OCCompilerKind?): ExternalLanguageConfigurationBuilder {
    this.compilerKind = compilerKind
    return this
  }

  fun withCompilerExecutable(compilerExecutable: File?): ExternalLanguageConfigurationBuilder {
    this.compilerExecutable = compilerExecutable
    return this
  }

  /**
   * Appends to the switches and never replaces them: calling with [-O2] and then with [-Wall]
   * gives [-O2, -Wall]. The list is created on first use, so it stays null if this is never
   * called.
   */
  fun withCompilerSwitches(compilerSwitches: List<String>): ExternalLanguageConfigurationBuilder {
    if (this.compilerSwitches == null) {
      this.compilerSwitches = ArrayList()
    }
    this.compilerSwitches!!.addAll(compilerSwitches)
    return this
  }
}
