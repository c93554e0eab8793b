// Stand-in for the notebooks module's editor mode: a cell is edited, or the notebook takes commands.
package com.intellij.notebooks.ui.editor.actions.command.mode

enum class NotebookEditorMode { EDIT, COMMAND }
