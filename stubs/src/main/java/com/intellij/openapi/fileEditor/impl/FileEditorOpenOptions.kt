// Stand-in for the host platform's FileEditorOpenOptions: how a file is opened in an editor.
package com.intellij.openapi.fileEditor.impl

data class FileEditorOpenOptions(val requestFocus: Boolean = false, val reuseOpen: Boolean = true, val selectAsCurrent: Boolean = true)
