/*
 * Application service whose overridable factory supplies a callback deciding each folding's
 * expanded state; by default it is expanded unless collapsedByDefault is set.
 */
package com.jetbrains.rdclient.daemon.highlighters.foldings

import com.intellij.openapi.components.service

open class FrontendCodeFoldingManager {
  companion object {
    fun getInstance(): FrontendCodeFoldingManager = service<FrontendCodeFoldingManager>()
  }

  open val foldingExpandedCallbackFactory: () -> (FoldingInfo) -> Boolean = {
    { foldingInfo: FoldingInfo -> !foldingInfo.collapsedByDefault }
  }
}
