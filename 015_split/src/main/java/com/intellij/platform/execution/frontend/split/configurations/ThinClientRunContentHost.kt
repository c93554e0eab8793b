package com.intellij.platform.execution.frontend.split.configurations

import com.intellij.execution.impl.ConsoleState
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.intellij.platform.execution.frontend.split.FrontendConsoleViewImpl
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.editors.toEditorOrNull

/** Consoles on the frontend for run content that the backend shows in a text control. */
object ThinClientRunContentHost {
  /** A console over the editor bound to [textControlId]; a new empty editor while none is bound yet. */
  fun createTextControlConsole(project: Project, textControlId: TextControlId?): FrontendConsoleViewImpl {
    val editor = textControlId?.toEditorOrNull() as? EditorEx
                 ?: EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument(""), project) as EditorEx
    return FrontendConsoleViewImpl(project, ConsoleState.NotStartedStated(), editor)
  }
}
