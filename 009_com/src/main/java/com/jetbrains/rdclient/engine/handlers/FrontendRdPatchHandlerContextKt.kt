@file:JvmName("FrontendRdPatchHandlerContextKt")

package com.jetbrains.rdclient.engine.handlers

import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentVersion
import com.jetbrains.rd.ide.model.RdPatchDocumentVersion

/**
 * Returns the expected version of the document with [documentId] from the patch's expected item versions.
 */
internal fun FrontendRdPatchHandlerContext.getExpectedDocumentVersion(documentId: RdDocumentId): RdDocumentVersion {
  // Throws NoSuchElementException if the patch expects no version for documentId. If there are
  // several, the first one wins.
  return patch.expectedItemVersions
    .mapNotNull { version -> version as? RdPatchDocumentVersion }
    .first { it.id == documentId }
    .version as RdDocumentVersion
}
