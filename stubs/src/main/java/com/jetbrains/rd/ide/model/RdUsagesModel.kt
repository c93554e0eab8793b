// Stand-in for the rd protocol model of the usages of a search, added by the backend in batches.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.ViewableList

class RdUsagesModel {
  val items: ViewableList<List<RdUsageBase>> = ViewableList()
}
