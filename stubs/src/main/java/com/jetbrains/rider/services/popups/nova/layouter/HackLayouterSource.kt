// Stand-in for the frontend's layouter source that leaves the popup's placing to its data context.
package com.jetbrains.rider.services.popups.nova.layouter

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rd.util.lifetime.Lifetime

class HackLayouterSource(private val dataContext: DataContext) : PopupLayouterSource {
  override fun createLayouter(lifetime: Lifetime): PopupLayouter =
    HackPopupLayouter(CommonDataKeys.PROJECT.getData(dataContext)!!, lifetime, dataContext)
}
