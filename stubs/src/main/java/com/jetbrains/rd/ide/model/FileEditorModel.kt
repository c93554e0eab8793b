// Stand-in for the rd protocol model of a file editor shown on the client.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property

abstract class FileEditorModel {
  /** The editor's name in its composite's tab. */
  val name = Property("")

  /** Batches of components added above or below the editor, or removed, applied in order. */
  val topBottomComponentsUpdates = Property<List<TopBottomComponentUpdate>>(emptyList())
}
