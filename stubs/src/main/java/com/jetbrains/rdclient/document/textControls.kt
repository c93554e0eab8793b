// Stand-in for the frontend's lookups of an editor's text control id and model.
package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rdclient.editors.FrontendTextControlHost

fun Editor.getTextControlId(): TextControlId? = FrontendTextControlHost.all().firstNotNullOfOrNull { it.getTextControlId(this) }

fun Editor.getTextControlModel(): TextControlModel? = FrontendTextControlHost.all().firstNotNullOfOrNull { it.getTextControlModel(this) }
