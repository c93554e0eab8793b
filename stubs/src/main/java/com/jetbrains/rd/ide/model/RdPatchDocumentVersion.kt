// Stand-in for the rd protocol model's RdPatchDocumentVersion: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdPatchDocumentVersion(val version: AbstractDocumentVersion, val id: RdDocumentId) : RdPatchItemVersion()
