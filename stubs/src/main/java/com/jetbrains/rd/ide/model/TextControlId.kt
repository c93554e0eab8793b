// Stand-in for the rd protocol model's TextControlId: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class TextControlId(val documentId: RdDocumentId, val clientId: String, val kind: TextControlLocation, val projectId: RdProjectId? = null)
