// Stand-in for the rd protocol model's RdResetDocumentChange: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdResetDocumentChange(val text: String, val previousVersion: AbstractDocumentVersion, val version: AbstractDocumentVersion, override val documentId: RdDocumentId) : RdDocumentChangeBase()
