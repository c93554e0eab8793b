/*
 * Restores backend state from the frontend by replaying every open editor's document text and
 * caret state as one patch. On the EDT, it records the initial text of each document and the caret
 * state of each editor into a patch through the patch engine. It then sends that patch through the
 * resetEditorStates request and waits for the reply. Empty patches and request failures are logged
 * as errors and not rethrown.
 */
package com.jetbrains.rider.requests

import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.editor.PatchEngineEditorSynchronizer
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.ide.model.requestResponseModel
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rdclient.editors.toEditor
import com.jetbrains.rdclient.patches.FrontendPatchEngineHost
import com.jetbrains.rdclient.requests.recovering.RecoveringStrategy

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This strategy sends current document and text controls states to the backend.
 */
class TrustFrontendRecoveringStrategy(val session: ClientAppSession) : RecoveringStrategy {
    companion object {
        private val logger = Logger.getInstance(TrustFrontendRecoveringStrategy::class.java)
    }

    override suspend fun recover() {
        // Editors, documents and the patch engine are read on the EDT, and the backend call also
        // runs inside this context.
        withContext(Dispatchers.EDT) {
            val patchEngineHost = FrontendPatchEngineHost.getInstance(session)
            val documentHost = FrontendDocumentHost.getInstance(session)
            val editorHost = FrontendTextControlHost.getInstance(session)
            // The editor ids are copied into a list before recording, so the loop works over a
            // fixed snapshot.
            val textControlsIds = editorHost.getEditorsIds().toList()

            // Each editor adds its document text first and its caret state second. If the document
            // synchronizer is not patch-engine based, the editor adds nothing. A document can
            // still be sent when its editor synchronizer is of another kind.
            val patch = patchEngineHost.engine.recordChanges("TrustFrontendRecoveringStrategy::recover") {
                for (id in textControlsIds) {
                    val documentId = id.documentId

                    val documentSynchronizer = documentHost.getSynchronizer(documentId)
                    if (documentSynchronizer !is PatchEngineDocumentSynchronizer) continue
                    documentSynchronizer.sendInitialTextChange()

                    val synchronizer = id.toEditor().getEditorSynchronizer()
                    if (synchronizer !is PatchEngineEditorSynchronizer) continue
                    synchronizer.sendInitialCaretState()
                }
            }

            // A null patch returns early without calling the backend.
            if (patch == null) {
                logger.error("Patch is empty")
                return@withContext
            }

            val synchronizationModel = session.getProtocol().documentsOperationModel.requestResponseModel
            // Cancellation, timeout and any other error are caught and logged, so recover returns
            // normally in every case.
            try {
                synchronizationModel.resetEditorStates.startSuspending(patch)
            }
            catch (_: CancellationException) {
                logger.error("Recovering was cancelled")
            }
            catch (_: TimeoutException) {
                logger.error("Recovering was timed out")
            }
            catch (t: Throwable) {
                logger.error("Error occurred during recovering", t)
            }
        }
    }
}
