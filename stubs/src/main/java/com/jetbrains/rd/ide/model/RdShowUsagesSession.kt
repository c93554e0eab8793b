// Stand-in for the rd protocol model of a usages search shown in the show-usages popup.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.popups.RdPopupWindowContextBase

class RdShowUsagesSession(
  override val title: String,
  val textControlId: TextControlId?,
  val popupWindowContext: RdPopupWindowContextBase,
  val maxUsages: Int,
  val scopeName: String?,
  val targets: RdUsageTargets
) : RdUsagesSession() {
  val usages: RdUsagesModel = RdUsagesModel()
}
