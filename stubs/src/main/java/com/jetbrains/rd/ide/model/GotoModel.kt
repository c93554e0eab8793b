// Stand-in for the rd protocol model's GotoModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.ViewableMap

class GotoModel {
  val searchPopups = ViewableMap<GotoKey, SearchPopup>()
}
