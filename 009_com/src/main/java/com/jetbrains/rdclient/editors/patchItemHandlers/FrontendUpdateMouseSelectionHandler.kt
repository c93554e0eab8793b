/*
 * Handles a perform-only patch step that refreshes an editor's mouse word selection state. The
 * step's control id must be an editor component id that resolves, in the patch session, to an
 * EditorComponentImpl. Otherwise the step is traced and dropped. The update is launched
 * asynchronously from the context and runs inside the session's request executor, synchronized
 * with the patch engine. There, the editor's mouse word selection state is moved to its caret.
 */
package com.jetbrains.rdclient.editors.patchItemHandlers

import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.jetbrains.rd.ide.model.EditorComponentId
import com.jetbrains.rd.ide.model.RdPatchItemVersion
import com.jetbrains.rd.ide.model.RdUpdateMouseSelectionStateStep
import com.jetbrains.rd.ui.ComponentIdProviders
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchItemPerformOnlyHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.intellij.openapi.diagnostic.logger

private val logger = logger<FrontendUpdateMouseSelectionHandler>()

class FrontendUpdateMouseSelectionHandler : FrontendRdPatchItemPerformOnlyHandler<RdPatchItemVersion, RdUpdateMouseSelectionStateStep> {
  override fun perform(item: RdUpdateMouseSelectionStateStep, context: FrontendRdPatchHandlerContext) {
    if (logger.isTraceEnabled) {
      logger.trace("Applying update mouse selection state step: ${item.controlId} with operation type ${context.operation}")
    }

    val componentId = item.controlId
    if (componentId !is EditorComponentId) {
      logger.trace("Cannot apply update mouse selection state step: ${item.controlId} - it is not an editor component")
      return
    }

    // The lookup may return null or a component that is not an editor. Both cases end with the
    // trace below.
    val component = ComponentIdProviders.tryGetComponentById(componentId, context.session)
    val editorComponent = component as? EditorComponentImpl
    if (editorComponent == null) {
      if (logger.isTraceEnabled) {
        logger.trace("Cannot apply update mouse selection state step: ${item.controlId} - editor component is null")
      }
      return
    }

    // The work is deferred, so perform returns before the editor is updated. The operation type
    // logged inside is read from the context when the block runs.
    context.launch {
      FrontendAsyncRequestExecutor.getInstance(context.session).synchronizeWithPatchEngine {
        if (logger.isTraceEnabled) {
          logger.trace("Updating mouse selection state for editor: ${item.controlId} with operation type ${context.operation}")
        }

        val editor = editorComponent.editor
        editor.updateMouseWordSelectionStateToCaret()
      }
    }
  }
}
