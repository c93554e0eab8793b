/*
 * Registers LinkerScript as a file type with default extension ld and its own icon, using the
 * language's localized display name as its description.
 */
package com.jetbrains.linkerscript.lang

import com.intellij.openapi.fileTypes.LanguageFileType

import icons.CidrLinkerscriptIcons

import javax.swing.Icon

object LSFileType : LanguageFileType(LSLanguage) {
    override fun getName(): String = "LinkerScript"

    override fun getIcon(): Icon = CidrLinkerscriptIcons.LD

    override fun getDefaultExtension(): String = "ld"

    override fun getDescription(): String = LSLanguage.displayName
}
