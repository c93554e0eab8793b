/*
 * Declares the folding settings contract and returns its application-level service instance; the
 * single flag controls whether top-level command blocks start folded.
 */
package com.jetbrains.linkerscript.ide.folding

import com.intellij.openapi.application.ApplicationManager

interface LSCodeFoldingSettings {
    companion object {
        fun getInstance(): LSCodeFoldingSettings {
            val application = ApplicationManager.getApplication()
            return application.getService(LSCodeFoldingSettings::class.java)
        }
    }

    var topLevelCommands: Boolean
}
