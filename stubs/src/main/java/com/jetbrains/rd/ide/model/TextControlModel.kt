// Stand-in for the rd protocol model's TextControlModel: the model of an editor that the frontend shares with the backend.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property

open class TextControlModel {
  val visible = Property(false)
  val focused = Property(false)
  val selection = Property<RdCaretState?>(null)
}
