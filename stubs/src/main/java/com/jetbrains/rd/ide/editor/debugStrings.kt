// Stand-in for the rd client's short printed forms of editor ids for log lines.
package com.jetbrains.rd.ide.editor

import com.jetbrains.rd.ide.model.TextControlId

fun TextControlId.toDebugString(): String = "TextControl(${documentId}, $clientId, $kind)"

fun com.jetbrains.rd.ide.model.RdDocumentId.toDebugString(): String = toString()
