// Stand-in for the rd client's short printed forms of editor ids for log lines.
package com.jetbrains.rd.ide.editor

import com.jetbrains.rd.ide.model.TextControlId

fun TextControlId.toDebugString(): String = "TextControl(${documentId}, $clientId, $kind)"

fun com.jetbrains.rd.ide.model.RdDocumentId.toDebugString(): String = toString()

fun com.jetbrains.rd.ide.model.RdFileEditorCompositeId.toDebugString(): String = "Composite(file ${fileId.value}, $id)"

fun com.jetbrains.rd.ide.model.RdFileEditorId.toDebugString(): String = "FileEditor(${compositeId.toDebugString()}, $id)"
