/*
 * Adds a checkbox to the IDE code folding options page that reads and writes the shared settings
 * service's topLevelCommands flag, which LSFoldingBuilder checks for default collapsing.
 */
package com.jetbrains.linkerscript.ide.folding

import com.intellij.application.options.editor.CodeFoldingOptionsProvider
import com.intellij.openapi.options.BeanConfigurable
import com.jetbrains.linkerscript.lang.LSLanguage
import com.jetbrains.linkerscript.lang.LinkerScriptBundle

internal class LSCodeFoldingOptionsProvider : BeanConfigurable<LSCodeFoldingSettings>(
    LSCodeFoldingSettings.getInstance(), LSLanguage.displayName), CodeFoldingOptionsProvider {
    init {
        checkBox(LinkerScriptBundle.message("linkerscript.folding.checkbox.title"),
            instance::topLevelCommands)
    }
}
