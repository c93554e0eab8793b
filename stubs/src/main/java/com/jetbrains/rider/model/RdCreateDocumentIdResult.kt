// Stand-in for the rd protocol model's RdCreateDocumentIdResult: the id given to a document and its stored info.
package com.jetbrains.rider.model

data class RdCreateDocumentIdResult(val id: RdFrontendDocumentId, val info: RdFrontendDocumentInfo)
