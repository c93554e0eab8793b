// Stand-in for the frontend's listener of editors bound to the backend.
package com.jetbrains.rdclient.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Editor
import com.intellij.util.messages.Topic
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.util.lifetime.Lifetime

interface FrontendTextControlHostListener {
  fun beforeEditorBound(lifetime: Lifetime, textControlId: TextControlId, editor: Editor) {}
  fun editorBound(lifetime: Lifetime, appSession: ClientAppSession, textControlId: TextControlId, editorModel: TextControlModel, editor: Editor) {}

  companion object {
    @JvmField val TOPIC: Topic<FrontendTextControlHostListener> = Topic("FrontendTextControlHostListener", FrontendTextControlHostListener::class.java)
  }
}
