package com.jetbrains.thinclient.quickDoc

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.HoverTooltip
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import kotlinx.coroutines.coroutineScope

/** Asks the host for the hover tooltip at an editor offset; each request ends the one before. */
class ThinClientTooltipActionProvider(project: Project) {
  val currentLifetime: SequentialLifetimes = SequentialLifetimes(project.lifetime)

  suspend fun getHoverTooltip(project: Project, textControlId: TextControlId, offset: Int): HoverTooltip? = coroutineScope {
    ThinClientTooltipActionProviderGetTooltipActionHoverTooltipClosure(project, this@ThinClientTooltipActionProvider, textControlId, offset)(this)
  }
}
