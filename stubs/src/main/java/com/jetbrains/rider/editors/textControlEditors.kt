// Stand-in for the host's lookup of the editor behind a text control id.
package com.jetbrains.rider.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.editors.FrontendTextControlHost

/** The open editor of [project] that this id names, or null. */
fun TextControlId.getEditor(project: Project): Editor? =
  FrontendTextControlHost.all().firstNotNullOfOrNull { it.getEditor(this) }?.takeIf { it.project == null || it.project == project }
