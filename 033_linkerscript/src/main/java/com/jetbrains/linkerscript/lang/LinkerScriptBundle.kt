/*
 * Looks up localized user-facing strings by key in the messages.LinkerScriptBundle resource
 * bundle, substituting any params into the message.
 */
package com.jetbrains.linkerscript.lang

import com.intellij.DynamicBundle

import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.LinkerScriptBundle"


object LinkerScriptBundle : DynamicBundle(BUNDLE) {
    @Nls
    fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String {
        return getMessage(key, *params)
    }
}
