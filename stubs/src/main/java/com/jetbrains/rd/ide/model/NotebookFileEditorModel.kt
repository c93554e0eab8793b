// Stand-in for the rd protocol model of a notebook editor: its editor's id, component and provider, and its mode.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.reactive.Property

class NotebookFileEditorModel(val textControlId: TextControlId, val component: BeControl, val provider: FileEditorProviderModel) : FileEditorModel() {
  /** Whether the notebook's cell is being edited, not only viewed. */
  val editMode = Property(false)
}
