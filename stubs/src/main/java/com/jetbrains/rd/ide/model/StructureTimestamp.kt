// Stand-in for the rd protocol model that stamps a structure tree with the document and version it was built from.
package com.jetbrains.rd.ide.model

data class StructureTimestamp(val documentId: RdDocumentId, val version: AbstractDocumentVersion?)
