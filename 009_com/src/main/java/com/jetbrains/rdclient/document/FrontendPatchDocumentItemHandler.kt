/*
 * Keeps a frontend document in step with patch operations. validate compares the synchronizer's
 * version with the version the patch expects. update advances the version on perform or resets it
 * on rollback. apply turns each change into the form the operation needs and passes it to
 * receiveDocumentChange. Every method finds its synchronizer through getDocumentSynchronizer and
 * quietly does nothing when there is none. Rollbacks record the original item in the rebase
 * session, and redos of plain changes are replayed through that session before being applied.
 */
package com.jetbrains.rdclient.document

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.document.toDebugString
import com.jetbrains.rd.ide.editor.reverse
import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import com.jetbrains.rd.ide.model.RdDocumentChange
import com.jetbrains.rd.ide.model.RdDocumentChangeBase
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdPatchDocumentVersion
import com.jetbrains.rd.ide.model.RdResetDocumentChange
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchItemHandler
import com.jetbrains.rdclient.requests.PatchItemOperationType
import com.intellij.openapi.diagnostic.logger

private val logger = logger<FrontendPatchDocumentItemHandler>()

class FrontendPatchDocumentItemHandler : FrontendRdPatchItemHandler<RdPatchDocumentVersion, RdDocumentChangeBase> {
    override fun validate(version: RdPatchDocumentVersion, context: FrontendRdPatchHandlerContext): Boolean {
        // A missing synchronizer counts as valid, so a closed or untracked document never blocks
        // the patch.
        val documentSynchronizer = getDocumentSynchronizer(version.id as RdDocumentId, context.session) ?: return true
        // The versions must match exactly; a mismatch is logged as an error and rejects the patch.
        if (documentSynchronizer.version != version.version) {
            logger.error("Not matched versions for ${version.id} documentId, actual: ${documentSynchronizer.version}, expected: ${version.version}")
            return false
        }

        return true
    }

    override fun update(version: RdPatchDocumentVersion, context: FrontendRdPatchHandlerContext) {
        if (logger.isTraceEnabled) {
            logger.trace("Update document version: ${version.id} to ${version.version} with operation type ${context.operation}")
        }

        // Both rollback kinds reset the synchronizer to the patch version, and both perform kinds
        // only move the last known version forward. Any other operation, such as Redo, leaves the
        // version untouched. The reset path casts to AbstractDocumentVersion, so any other version
        // type throws there.
        val documentSynchronizer = getDocumentSynchronizer(version.id as RdDocumentId, context.session) ?: return
        when (context.operation) {
            is PatchItemOperationType.SoftRollback, is PatchItemOperationType.Rollback -> {
                documentSynchronizer.resetVersion(version.version as AbstractDocumentVersion)
            }

            is PatchItemOperationType.Perform, is PatchItemOperationType.SoftPerform -> {
                documentSynchronizer.updateLastKnownVersion(version.version)
            }

            else -> {
                // Do nothing
            }
        }
    }

    override fun getActualVersion(version: RdPatchDocumentVersion, session: ClientAppSession): RdPatchDocumentVersion? {
        // Pairs the synchronizer's current version with the incoming id; this is null when the
        // document has no synchronizer.
        val documentSynchronizer = getDocumentSynchronizer(version.id as RdDocumentId, session) ?: return null
        return RdPatchDocumentVersion(documentSynchronizer.version, version.id)
    }

    override fun apply(item: RdDocumentChangeBase, context: FrontendRdPatchHandlerContext) {
        val operation = context.operation
        if (logger.isTraceEnabled) {
            logger.trace("Apply document step: ${item.printToString()} with operation type $operation")
        }

        val documentSynchronizer = getDocumentSynchronizer(item.documentId, context.session)
        if (documentSynchronizer == null) {
            if (logger.isTraceEnabled) {
                logger.trace("Document synchronizer not found for ${item.documentId}: can not apply change: ${item.printToString()}")
            }
            return
        }

        // A soft rollback leaves both the text and the document log as they are.
        if (operation is PatchItemOperationType.SoftRollback) {
            return
        }

        // Soft redo and soft perform only update the document log and never change the document
        // text.
        if (operation is PatchItemOperationType.SoftRedo || operation is PatchItemOperationType.SoftPerform) {
            documentSynchronizer.updateDocumentLog(item)
            return
        }

        // A rollback rebuilds a reset change from its own text and versions, and reverses a plain
        // change. A redo passes a reset through unchanged and replays a plain change through the
        // rebase session, which adjusts it for later edits. Every other operation applies the item
        // as given.
        val change = when (operation) {
            PatchItemOperationType.Rollback -> when (item) {
                is RdResetDocumentChange -> RdResetDocumentChange(item.text, item.previousVersion, item.version, item.documentId)
                is RdDocumentChange -> item.reverse()
                else -> throw IllegalStateException("${item::class.java} is not supported for revert operation")
            }

            PatchItemOperationType.Redo -> when (item) {
                is RdResetDocumentChange -> item
                is RdDocumentChange -> context.rebaseSession.replay(item).also {
                    // A -1 in offset, moveOffset or oldDocumentLength means the replay could not
                    // place the change. The method then returns from apply and nothing is applied.
                    if (it.offset == -1 || it.moveOffset == -1 || it.oldDocumentLength == -1) {
                        logger.warn("Can't redo change for ${item.documentId.toDebugString()}: ${item.printToString()}")
                        return
                    }

                    // This check runs only when JVM assertions are enabled; otherwise a length
                    // mismatch goes unnoticed here.
                    assert(documentSynchronizer.document.textLength == it.oldDocumentLength) {
                        "Document length ${documentSynchronizer.document.textLength} does not match with expected change length ${it.oldDocumentLength}"
                    }
                }

                else -> throw IllegalStateException("${item::class.java} is not supported for redo operation")
            }

            else -> item
        }

        // The second argument is true only for Redo.
        documentSynchronizer.receiveDocumentChange(change, operation is PatchItemOperationType.Redo)
        if (operation == PatchItemOperationType.Rollback) {
            // The rebase session records the original item, not the reversed change, and only
            // after it has been applied.
            context.rebaseSession.record(item)
        }

        if (logger.isTraceEnabled) {
            logger.trace("Change ${change.printToString()} from operation type $operation was applied. New document length: ${documentSynchronizer.document.textLength}")
        }
    }

    private fun getDocumentSynchronizer(id: RdDocumentId, session: ClientAppSession): PatchEngineDocumentSynchronizer? {
        val documentHost = FrontendDocumentHost.getInstance(session)
        // A recently closed document returns null before any lookup, so every caller treats it as
        // absent.
        if (documentHost.isRecentlyClosed(id)) {
            if (logger.isTraceEnabled) {
                logger.trace("Do not promote document version for a recently closed document (it is an expected race case); document: $id")
            }
            return null
        }

        // A synchronizer that is not a PatchEngineDocumentSynchronizer also yields null.
        return documentHost.getSynchronizer(id) as? PatchEngineDocumentSynchronizer
    }
}
