package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.wm.ToolWindowEP
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.ui.viewModel.extraction.ToolWindowViewModelExtractor

/** The extractor that shows the tool window [id] to the client of [session] from a view model, if one takes it. */
internal fun findViewModelExtractor(id: String, session: ClientProjectSession): ToolWindowViewModelExtractor? =
  ToolWindowViewModelExtractor.EP_NAME.findFirstSafe { it.isApplicable(id, session) }

/** The factory registered for the tool window [id]. */
internal fun findToolWindowFactory(id: String): ToolWindowFactory? = ToolWindowEP.findById(id)?.toolWindowFactory
