// Stand-in for the frontend's lookups between editors and their text control ids.
package com.jetbrains.rdclient.editors

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId

fun TextControlId.toEditorOrNull(): Editor? = FrontendTextControlHost.all().firstNotNullOfOrNull { it.getEditor(this) }

@JvmName("toEditorOrNullOf")
fun toEditorOrNull(id: TextControlId): Editor? = id.toEditorOrNull()

fun TextControlId.toEditor(): Editor = toEditorOrNull() ?: error("no editor is bound to $this")

@JvmName("toEditorOf")
fun toEditor(id: TextControlId): Editor = id.toEditor()
