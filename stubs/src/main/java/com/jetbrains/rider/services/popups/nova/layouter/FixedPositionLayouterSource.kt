// Stand-in for the frontend's layouter source that puts the popup at a fixed screen point.
package com.jetbrains.rider.services.popups.nova.layouter

import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rd.util.lifetime.Lifetime

class FixedPositionLayouterSource(private val project: Project, private val point: RelativePoint) : PopupLayouterSource {
  override fun createLayouter(lifetime: Lifetime): PopupLayouter = PopupLayouter(project, lifetime, point.getPoint(null))
}
