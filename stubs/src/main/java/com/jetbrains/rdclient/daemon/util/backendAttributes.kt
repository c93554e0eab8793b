// Stand-in for the frontend's record of the backend attribute id that a highlighter was made for (none is recorded in the
// stand-in, which makes no backend highlighters).
package com.jetbrains.rdclient.daemon.util

import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Key

private val BACKEND_ATTRIBUTE_ID = Key.create<String>("BackendAttributeId")

/** The backend attribute id given to this highlighter, or null. */
fun RangeHighlighter.getBackendAttributeId(): String? = getUserData(BACKEND_ATTRIBUTE_ID)

