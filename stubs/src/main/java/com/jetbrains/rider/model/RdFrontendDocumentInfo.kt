// Stand-in for the rd protocol model's RdFrontendDocumentInfo: a document's path and the project-model item it belongs to.
package com.jetbrains.rider.model

data class RdFrontendDocumentInfo(val path: String, val projectModelId: Int?)
