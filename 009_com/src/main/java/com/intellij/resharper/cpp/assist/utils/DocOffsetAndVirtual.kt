/*
 * Moves a caret to a document offset plus a number of columns past it. When the editor has virtual
 * space turned off, it first inserts that many spaces at the offset so the target column exists.
 */
package com.intellij.resharper.cpp.assist.utils

import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.LogicalPosition
import com.jetbrains.rider.editors.offsetToDocCoordinates

fun CaretModel.moveTo(offset: DocOffsetAndVirtual) {
    val editor = currentCaret.editor
    val document = editor.document

    val coords = offsetToDocCoordinates(document, offset.offset)

    if (!editor.settings.isVirtualSpace) {
        // ================================  Make virtual space available
        if (offset.virtualDelta > 0) document.insertString(offset.offset," ".repeat(offset.virtualDelta))
    }

    moveToLogicalPosition(LogicalPosition(coords.line, coords.column + offset.virtualDelta))
}
