/*
 * Defines the single LinkerScript language instance, treated as case-insensitive.
 */
package com.jetbrains.linkerscript.lang

import com.intellij.lang.Language

object LSLanguage : Language("LinkerScript") {
    /**
     * Deserialization returns this same object, so no second instance appears.
     */
    private fun readResolve(): Any = LSLanguage

    override fun getDisplayName(): String = LinkerScriptBundle.message("linkerscript.language.name")

    override fun isCaseSensitive(): Boolean = false
}
