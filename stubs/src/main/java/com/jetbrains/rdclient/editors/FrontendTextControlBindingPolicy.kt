// Stand-in for the frontend's extension that decides whether an editor is bound to the backend (YES, NO or UNSURE).
package com.jetbrains.rdclient.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.util.ThreeState

interface FrontendTextControlBindingPolicy {
  fun shouldBind(editor: Editor): ThreeState

  companion object {
    @JvmField val EP_NAME = ExtensionPointName.create<FrontendTextControlBindingPolicy>("com.intellij.rdclient.textControlBindingPolicy")

    /** The first sure answer of the registered policies, else UNSURE. */
    @JvmStatic fun shouldBindEditor(editor: Editor): ThreeState =
      EP_NAME.extensionList.map { it.shouldBind(editor) }.firstOrNull { it != ThreeState.UNSURE } ?: ThreeState.UNSURE
  }
}
