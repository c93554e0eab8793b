// Stand-in for the rd client's short printed forms of document ids for log lines.
package com.jetbrains.rd.ide.document

import com.jetbrains.rd.ide.model.RdDocumentId

fun RdDocumentId.toDebugString(): String = toString()
