// Stand-in for the rd protocol model through which the frontend asks the backend to follow a hyperlink highlighter.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Signal

class HyperlinkNavigateModel {
  /** Fired with the id of the hyperlink highlighter that was clicked. */
  val navigate = Signal<Long>()
}
