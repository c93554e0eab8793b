// Stand-in for the rd protocol model's CompletionPopupRequestData: the backend's request to open completion in an
// editor at a version of it.
package com.jetbrains.rd.ide.model

data class CompletionPopupRequestData(
  val shouldBeShown: Boolean,
  val editorVersion: RdAbstractEditorVersion?,
  val forceSoft: Boolean?,
  val projectId: RdProjectId?,
  val mode: CompletionMode,
)
