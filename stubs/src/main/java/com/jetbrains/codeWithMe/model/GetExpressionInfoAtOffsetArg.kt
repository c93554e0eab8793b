// Stand-in for the rd protocol model of a request for the expression at an offset of a document.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdDocumentId

data class GetExpressionInfoAtOffsetArg(val documentId: RdDocumentId, val offset: Int, val sideEffectsAllowed: Boolean)
