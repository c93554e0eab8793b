// Stand-in for the rd protocol model's RdDocumentChange: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdDocumentChange(
  val offset: Int,
  val moveOffset: Int,
  val newText: String,
  val oldText: String,
  val modificationKind: Int,
  val oldDocumentLength: Int,
  val text: String?,
  val isWholeTextReplaced: Boolean?,
  override val documentId: RdDocumentId,
) : RdDocumentChangeBase()
