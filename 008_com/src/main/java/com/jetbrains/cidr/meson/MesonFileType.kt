/*
 * Registers meson.build files as a language file type tied to the singleton MesonLanguage, with a
 * description from the bundle and the Meson icon; callers share one instance through getInstance.
 */
package com.jetbrains.cidr.meson

import com.intellij.clion.meson.icons.ClionMesonIcons
import com.intellij.openapi.fileTypes.LanguageFileType
import com.jetbrains.cidr.meson.bundle.MesonBundle
import javax.swing.Icon

class MesonFileType private constructor() : LanguageFileType(MesonLanguage.getInstance()) {
  override fun getName(): String = "meson.build"

  override fun getDescription(): String = MesonBundle.message("filetype.description")

  override fun getDefaultExtension(): String = ""

  override fun getIcon(): Icon = ClionMesonIcons.Meson

  companion object {
    private val INSTANCE = MesonFileType()

    fun getInstance(): MesonFileType = INSTANCE
  }
}
