// Stand-in for the rd protocol model of a notebook editor: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property

class NotebookFileEditorModel {
  /** Whether the notebook's cell is being edited, not only viewed. */
  val editMode = Property(false)
}
