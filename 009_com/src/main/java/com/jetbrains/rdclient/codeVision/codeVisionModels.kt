package com.jetbrains.rdclient.codeVision

import com.intellij.codeInsight.codeVision.CodeVisionAnchorKind
import com.intellij.codeInsight.codeVision.CodeVisionProvider
import com.intellij.codeInsight.codeVision.EditorCodeVisionContext
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.CodeVisionProviderModel
import java.util.concurrent.atomic.AtomicInteger

/** A backend's lens provider as the frontend's code vision sees it. */
class BackendCodeVisionProvider(override val id: String, private val model: CodeVisionProviderModel) : CodeVisionProvider<Unit> {
  override val name: String get() = model.name
  override val groupId: String get() = model.groupId ?: id
  override val defaultAnchor: CodeVisionAnchorKind get() = model.anchor?.toIdeaModel() ?: CodeVisionAnchorKind.Default
}

/** The backend provider of the entry, under its id. */
fun Map.Entry<String, CodeVisionProviderModel>.convert(): Pair<String, CodeVisionProvider<*>> = key to BackendCodeVisionProvider(key, value)

/** Null for the default anchor, which stands for "whatever the settings say". */
fun CodeVisionAnchorKind?.nullIfDefault(): CodeVisionAnchorKind? = if (this == CodeVisionAnchorKind.Default) null else this

/** The lens context of an editor whose lenses also come from the backend: it counts the backend's refreshes. */
open class FrontendEditorCodeVisionContext(editor: Editor) : EditorCodeVisionContext(editor) {
  private val pendingBackendLenses = AtomicInteger()

  val pendingBackendLensesCount: Int get() = pendingBackendLenses.get()

  /** The backend's lenses of the editor changed: they are to be shown again. */
  fun notifyPendingBackendLenses() {
    pendingBackendLenses.incrementAndGet()
  }
}
