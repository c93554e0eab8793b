package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId

/** The id under which a client shows this editor, or null when no client shows it. */
fun Editor.getTextControlId(): TextControlId? = BackendEditorHost.getSynchronizer(this)?.id

val Editor.textControlId: TextControlId?
    @JvmName("textControlIdOf") get() = getTextControlId()
