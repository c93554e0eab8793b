// Stand-in for the remote-development backend's file editor that a client has selected.
package com.jetbrains.rdserver

import com.intellij.openapi.fileEditor.FileEditor

class SelectedEditor(val editor: FileEditor)
