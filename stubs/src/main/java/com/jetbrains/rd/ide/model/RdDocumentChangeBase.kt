// Stand-in for the rd protocol model's RdDocumentChangeBase: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

abstract class RdDocumentChangeBase : RdPatchItem() {
  abstract val documentId: RdDocumentId
}
