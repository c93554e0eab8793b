/*
 * Decides whether an editor should be bound by checking its document: any document with a non-null
 * provider kind is bound.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.editor.Editor
import com.intellij.util.ThreeState
import com.jetbrains.rdclient.editors.FrontendTextControlBindingPolicy

class DebuggerEditorBindingPolicy : FrontendTextControlBindingPolicy {
    override fun shouldBind(editor: Editor): ThreeState {
        val document = editor.document
        val providerKind = ThinClientEditorsProviderBase.getProviderKind(document)
        if (providerKind != null) {
            return ThreeState.YES
        }

        // Every other editor gets UNSURE rather than NO, so this policy never refuses binding by
        // itself.
        return ThreeState.UNSURE
    }
}
