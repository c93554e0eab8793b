/*
 * Turns a modal dialog step from a patch into a shown dialog. It accepts only steps whose
 * controlId is a DialogComponentId and that carry a request. It then asks the session's
 * FrontendDialogHost to show the dialog with that id. When the dialog is confirmed, the request's
 * status is set back to PENDING and the request is submitted again through the session's async
 * request executor.
 */
package com.jetbrains.rdclient.ui.bindableUi

import com.intellij.openapi.components.service
import com.jetbrains.ide.model.uiautomation.DialogComponentId
import com.jetbrains.rd.ide.model.RdModalDialogStep
import com.jetbrains.rd.ide.model.RdPatchItemVersion
import com.jetbrains.rd.platform.util.getLifetime
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchItemPerformOnlyHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rdclient.requests.RequestStatus
import com.intellij.openapi.diagnostic.logger

private val logger = logger<FrontendModalDialogItemHandler>()

class FrontendModalDialogItemHandler : FrontendRdPatchItemPerformOnlyHandler<RdPatchItemVersion, RdModalDialogStep> {
  override fun perform(item: RdModalDialogStep, context: FrontendRdPatchHandlerContext) {
    // The isTraceEnabled guard avoids building the message string when tracing is off.
    if (logger.isTraceEnabled) {
      logger.trace("Applying modal dialog step: ${item.controlId} with operation type ${context.operation}")
    }

    // Steps for any other kind of control are only logged and skipped.
    if (item.controlId !is DialogComponentId) {
      logger.warn("Cannot apply modal dialog step: ${item.controlId} - it is not a dialog component")
      return // We are interested only in the dialog request
    }
    val request = context.request
    // Without a request there is nothing to resubmit, so the step is dropped after an optional
    // trace.
    if (request == null) {
      if (logger.isTraceEnabled) {
        logger.trace("Cannot apply modal dialog step: ${item.controlId} - request is null")
      }
      return
    }
    // This id is matched against each dialog's controlId value in the host.
    val dialogId = (item.controlId as DialogComponentId).id
    val host = context.session.service<FrontendDialogHost>()
    // Once the dialog is confirmed, the request is resubmitted
    host.showDialog(dialogId, context.session.getLifetime().createNested()) {
      if (logger.isTraceEnabled) {
        logger.trace("Showing dialog: $dialogId with operation type ${context.operation}")
      }
      // The status is reset before each submission, so every confirmation resubmits the same
      // request object as pending.
      request.status = RequestStatus.PENDING
      FrontendAsyncRequestExecutor.getInstance(context.session).submitRequest(request)
    }
  }

}
