/*
 * Chooses where the Alt+Enter popup appears. It uses the given screen point when there is one, and
 * otherwise builds a data context from the project and editor.
 */
package com.jetbrains.cidr.radler.bulb

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rider.intentions.altEnter.RiderAltEnterLayouter
import com.jetbrains.rider.services.popups.nova.layouter.FixedPositionLayouterSource
import com.jetbrains.rider.services.popups.nova.layouter.HackLayouterSource
import com.jetbrains.rider.services.popups.nova.layouter.PopupLayouterSource

class IdeaAltEnterMenuLayouter : RiderAltEnterLayouter {
  override fun createLayouter(project: Project, editor: EditorEx, relativePoint: RelativePoint?): PopupLayouterSource {
    // Without a point, the popup is placed from this context. The editor is also stored under
    // EDITOR_EVEN_IF_INACTIVE, so it can still be found when it does not have focus.
    if (relativePoint == null) {
      val context: DataContext = SimpleDataContext.builder()
        .add(CommonDataKeys.PROJECT, project)
        .add(CommonDataKeys.EDITOR, editor)
        .add(CommonDataKeys.EDITOR_EVEN_IF_INACTIVE, editor)
        .build()
      return HackLayouterSource(context)
    }
    // A point was given, so the popup is fixed at that location.
    return FixedPositionLayouterSource(project, relativePoint)
  }
}
