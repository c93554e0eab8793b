/*
 * Applies a mouse-selection-state patch step on the frontend. It resolves the step's control id to
 * an editor component in the client session, then asynchronously resets that editor's mouse
 * word-selection state to the caret. Checks run synchronously in perform and drop the step with a
 * warning. The update itself is deferred through context.launch onto the EDT and synchronized with
 * the patch engine.
 */
package com.jetbrains.rdclient.editors.patchItemHandlers

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.jetbrains.rd.ide.model.EditorComponentId
import com.jetbrains.rd.ide.model.RdPatchItemVersion
import com.jetbrains.rd.ide.model.RdUpdateMouseSelectionStateStep
import com.jetbrains.rd.ui.ComponentIdProviders
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchItemPerformOnlyHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor

private val logger = logger<FrontendUpdateMouseSelectionStateItemHandler>()

internal class FrontendUpdateMouseSelectionStateItemHandler :
  FrontendRdPatchItemPerformOnlyHandler<RdPatchItemVersion, RdUpdateMouseSelectionStateStep> {
  override fun perform(item: RdUpdateMouseSelectionStateStep, context: FrontendRdPatchHandlerContext) {
    if (logger.isTraceEnabled) logger.trace("Applying update mouse selection state step: ${item.controlId} with operation type ${context.operation}")
    val controlId = item.controlId
    // Only editor component ids are handled; any other id ends the step with a warning rather than
    // an exception.
    if (controlId !is EditorComponentId) {
      logger.warn("Cannot apply update mouse selection state step: ${item.controlId} - it is not an editor component")
      return
    }

    // The safe cast also gives null when the id resolves to a component that is not an
    // EditorComponentImpl, so that case shares the warning below.
    val editorComponent = ComponentIdProviders.tryGetComponentById(controlId, context.session) as? EditorComponentImpl
    if (editorComponent == null) {
      logger.warn("Cannot apply update mouse selection state step: ${item.controlId} - editor component is null")
      return
    }

    context.launch {
      FrontendAsyncRequestExecutor.getInstance(context.session).synchronizeWithPatchEngine {
        if (logger.isTraceEnabled) logger.trace("Updating mouse selection state for editor: ${item.controlId} with operation type ${context.operation}")
        editorComponent.editor.updateMouseWordSelectionStateToCaret()
      }
    }
  }
}
