// Stand-in for the rd protocol model of one composite of file editors: its editors and the requests to show it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableList

class FileEditorCompositeModel(val editors: List<FileEditorIdAndModel>) {
  val dynamicallyAddedEditors = ViewableList<FileEditorIdAndModel>()
  val openWithFocus = Signal<OpenWithFocusModel>()
  val pinned = Property(false)
  val visible = Property(false)
}
