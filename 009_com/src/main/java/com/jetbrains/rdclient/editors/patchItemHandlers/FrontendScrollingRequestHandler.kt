/*
 * Passes a scrolling request from a patch to the synchronizer of the target editor. The editor is
 * looked up by id. If none is found, the request is logged at info level and dropped. If one is
 * found, the scrolling info goes to the synchronizer through the private extension below, which
 * acts only on the patch-engine synchronizer type.
 */
package com.jetbrains.rdclient.editors.patchItemHandlers

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.RdPatchItemVersion
import com.jetbrains.rd.ide.editor.EditorSynchronizer
import com.jetbrains.rd.ide.model.RdScrollingRequest
import com.jetbrains.rd.ide.model.ScrollingInfo
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rdclient.editors.toEditorOrNull
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchItemPerformOnlyHandler
import com.jetbrains.rider.editors.RiderPatchEngineEditorSynchronizer

class FrontendScrollingRequestHandler : FrontendRdPatchItemPerformOnlyHandler<RdPatchItemVersion, RdScrollingRequest> {

  override fun perform(item: RdScrollingRequest, context: FrontendRdPatchHandlerContext) {
    val editor = toEditorOrNull(item.editorId)
    if (editor == null) {
      logger.info("Scrolling request can not be applied for editor id " + item.editorId +
                  " with operation type " + context.operation + ": editor not found")
      return
    }

    if (logger.isTraceEnabled) {
      logger.trace("Applying scrolling request step: " + item.editorId +
                   " with operation type " + context.operation)
    }
    // The !! throws NullPointerException when the found editor has no synchronizer.
    getEditorSynchronizer(editor)!!.receiveScrollingRequest(item.info)
  }

  companion object {
    /**
     * Shared by all instances, so the logger is created once per class rather than once per
     * handler.
     */
    private val logger = Logger.getInstance(FrontendScrollingRequestHandler::class.java)
  }
}

/** Only the patch-engine synchronizer takes scrolling requests; other synchronizers have none to apply. */
private fun EditorSynchronizer.receiveScrollingRequest(info: ScrollingInfo) {
  (this as? RiderPatchEngineEditorSynchronizer)?.receiveScrollingRequest(info)
}
