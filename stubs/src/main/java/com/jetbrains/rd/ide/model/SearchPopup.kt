// Stand-in for the rd protocol model's SearchPopup: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class SearchPopup(val gotoKey: GotoKey) {
  val input = Property<GotoInput?>(null)
  val getItemsTask = Signal<SearchItemsResult>()
  val itemExecutedSignal = Signal<SearchItemData>()
}
