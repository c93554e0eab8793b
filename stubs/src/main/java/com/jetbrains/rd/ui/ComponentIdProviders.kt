// Stand-in for the rd UI's lookup of a component by the id both sides know: editors by their text control ids.
package com.jetbrains.rd.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rd.ide.model.EditorComponentId
import com.jetbrains.rdclient.editors.toEditorOrNull
import java.awt.Component

object ComponentIdProviders {
  /** The component that [id] stands for in [session], or null when none is known. */
  fun tryGetComponentById(id: Any, session: ClientAppSession): Component? = when (id) {
    is EditorComponentId -> (id.textControlId.toEditorOrNull() as? EditorImpl)?.let { EditorComponentImpl(it) }
    else -> null
  }
}
