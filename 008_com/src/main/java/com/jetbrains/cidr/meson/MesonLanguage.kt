/*
 * Defines the single Meson language instance, registered under a fixed ID with a display name from
 * the bundle.
 */
package com.jetbrains.cidr.meson

import com.intellij.lang.Language
import com.jetbrains.cidr.meson.bundle.MesonBundle

class MesonLanguage private constructor() : Language("JetBrainsMeson") {
  override fun getDisplayName(): String = MesonBundle.message("meson")

  companion object {
    private val INSTANCE = MesonLanguage()

    fun getInstance(): MesonLanguage = INSTANCE
  }
}
