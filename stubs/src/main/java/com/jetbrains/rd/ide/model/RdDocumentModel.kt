// Stand-in for the rd protocol model of one shared document: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

open class RdDocumentModel(val isWriteThreadOnly: Boolean = false, val creationSide: String = "Frontend") {
  /** The backend markup of the document in each project. */
  val markups = com.jetbrains.rd.util.reactive.ViewableMap<RdMarkupKey, RdMarkupModel>()
}

/** Which project's markup of a document. */
data class RdMarkupKey(val projectId: RdProjectId)
