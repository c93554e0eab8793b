// Stand-in for the rd protocol model's request for a document id: the path and project-model item of the document.
package com.jetbrains.rider.model

data class RdCreateDocumentIdRequest(val path: String, val projectModelId: Int?)
