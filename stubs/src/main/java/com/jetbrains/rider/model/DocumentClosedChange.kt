// Stand-in for the rd protocol model's DocumentClosedChange: a patch item telling that a document was closed.
package com.jetbrains.rider.model

import com.jetbrains.rd.ide.model.RdPatchItem

data class DocumentClosedChange(val documentId: RdFrontendDocumentId) : RdPatchItem()
