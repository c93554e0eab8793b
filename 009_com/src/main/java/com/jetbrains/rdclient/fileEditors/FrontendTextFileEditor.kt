package com.jetbrains.rdclient.fileEditors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.impl.text.TextEditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/** The text editor of a file that the backend opened in the frontend. */
open class FrontendTextFileEditor(project: Project, file: VirtualFile, editor: Editor) : TextEditorImpl(project, file, editor)
