package com.jetbrains.rdclient.services.uiContext

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.event.CaretListener
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.event.SelectionListener
import com.intellij.openapi.editor.ex.FocusChangeListener
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uicontext.UiContextModel

/** Counts the changes of the UI context (carets, selections, documents, focus) into the shared model. */
interface UiContextListener : CaretListener, DocumentListener, SelectionListener, FocusChangeListener

/** Makes the [UiContextListener] of a project; the first one registered replaces the default listener. */
interface UiContextListenerProvider {
  fun create(project: Project, model: UiContextModel, fileDocumentManager: FileDocumentManager, log: Logger): UiContextListener
}

val EP_NAME: ExtensionPointName<UiContextListenerProvider> = ExtensionPointName.create("com.intellij.rdclient.uiContextListenerProvider")
