/*
 * Persists the folding flag in editor.codeinsight.xml. The IDE saves the object that getState
 * returns and passes a deserialized copy to loadState.
 */
package com.jetbrains.linkerscript.ide.folding.impl

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.util.xmlb.XmlSerializerUtil
import com.jetbrains.linkerscript.ide.folding.LSCodeFoldingSettings

@State(name = "LSCodeFoldingSettings", storages = [Storage("editor.codeinsight.xml")])
class LSCodeFoldingSettingsImpl : LSCodeFoldingSettings, PersistentStateComponent<LSCodeFoldingSettingsImpl> {
    override var topLevelCommands: Boolean = false

    override fun getState() = this

    override fun loadState(state: LSCodeFoldingSettingsImpl) {
        // Copies the loaded values onto this instance, so the registered service object stays the
        // same.
        XmlSerializerUtil.copyBean(state, this)
    }
}
