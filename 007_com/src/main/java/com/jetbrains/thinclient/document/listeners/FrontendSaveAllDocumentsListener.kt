/*
 * Before all open documents are saved, submits a save-all request through the frontend session's
 * async executor, then, if an account session exists, sets the guard shared with
 * FrontendSaveAndSyncHandlerListener so that its later refresh and settings-save requests are
 * skipped.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.startup.AccountSession
import com.intellij.openapi.fileEditor.FileDocumentManagerListener
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveAllRequest
import com.jetbrains.thinclient.frontendAppSession

internal class FrontendSaveAllDocumentsListener : FileDocumentManagerListener {
  override fun beforeAllDocumentsSaving() {
    val nullCheckName = FrontendSaveAndSyncHandlerListener.getSaveGuard()
    // The request goes out before the guard is set, so this save-all is never itself skipped.
    FrontendAsyncRequestExecutor.getInstance(frontendAppSession).submitRequest(FrontendSaveAllRequest())
    if (AccountSession.getSession() != null) FrontendSaveAndSyncHandlerListener.setSaveGuard("")
  }
}
