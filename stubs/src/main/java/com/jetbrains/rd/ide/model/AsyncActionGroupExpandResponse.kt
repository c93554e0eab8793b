// Stand-in for the rd protocol model's AsyncActionGroupExpandResponse: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class AsyncActionGroupExpandResponse(
  val presentations: List<ActionIdAndPresentationModel>,
  val children: List<GroupIdAndChildrenModel>,
  val inlineActions: List<GroupIdAndChildrenModel>,
)
