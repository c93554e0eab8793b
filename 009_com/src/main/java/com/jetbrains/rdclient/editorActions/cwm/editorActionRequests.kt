package com.jetbrains.rdclient.editorActions.cwm

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.ActionCallStrategyKind
import com.jetbrains.rd.ide.model.RdCallEditorActionRequest
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.RdTypeKeyRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendSimpleRequest
import com.jetbrains.rdclient.services.AppLevelIdeBackend

/** The command under which an editor action ran on the frontend, so that the backend runs it under the same name. */
data class EditorActionCommandInfo(val commandName: String?) {
  companion object {
    /** Runs [block] and gives its result with the command it ran in (null when it ran in none). */
    inline fun <T> capture(block: () -> T): Pair<T, EditorActionCommandInfo?> {
      val result = block()
      return result to captureForPhantomRequest()
    }

    /** The command running now, for a request that runs nothing on the frontend. */
    fun captureForPhantomRequest(): EditorActionCommandInfo? =
      CommandProcessor.getInstance().currentCommandName?.let { EditorActionCommandInfo(it) }
  }
}

/** A request that runs an editor action in a text control. */
interface FrontendEditorActionRequest {
  val editorId: TextControlId
  val info: EditorActionCommandInfo?
}

/** A request that types a key in a text control. */
interface FrontendTypeKeyRequestBase

/** Asks the backend to run an editor action that the frontend did not run first: there is nothing to undo or redo. */
class PhantomCallEditorActionRequest(
  val frontendActionId: String,
  override val editorId: TextControlId,
  override val info: EditorActionCommandInfo?,
) : FrontendSimpleRequest(), FrontendEditorActionRequest {
  override fun createModel(): RdRequest =
    RdCallEditorActionRequest(AppLevelIdeBackend.getInstance().getBackendActionId(frontendActionId), editorId, null)

  override fun debugDescription(): String = "Phantom call editor action=$frontendActionId"
}

/** Asks the backend to type a key that the frontend did not type first. */
class PhantomTypeKeyRequest(private val char: Char, val editorId: TextControlId) : FrontendSimpleRequest(), FrontendTypeKeyRequestBase {
  override fun createModel(): RdRequest = RdTypeKeyRequest(char, editorId)

  override fun debugDescription(): String = "Phantom type key request '$char'"
}

/** Chooses where an editor action runs, frontend or backend, in place of the strategy the backend declared. */
interface FrontendEditorActionHandlerStrategyCustomizer {
  fun getCustomStrategy(actionId: String, editor: Editor, caret: Caret?, dataContext: DataContext): ActionCallStrategyKind?

  companion object {
    val EP: ExtensionPointName<FrontendEditorActionHandlerStrategyCustomizer> =
      ExtensionPointName.create("com.intellij.rdclient.editorActionHandlerStrategyCustomizer")
  }
}

/** May keep a typed character from being typed ahead on the frontend before the backend answers. */
interface FrontendAsyncRawTypedHandlerPolicy {
  fun isAvailable(editor: Editor, charTyped: Char, dataContext: DataContext): Boolean

  companion object {
    val EP: ExtensionPointName<FrontendAsyncRawTypedHandlerPolicy> =
      ExtensionPointName.create("com.intellij.rdclient.asyncRawTypedHandlerPolicy")
  }
}
