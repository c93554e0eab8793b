// Stand-in for the rd protocol model of a request to the backend to perform an action.
package com.jetbrains.rd.ide.model

open class RdCallActionRequest(
  val timestampSet: ActionTimestampSetModel,
  val actionId: String,
  val place: String,
  val presentation: PresentationModel,
  val inputEvent: InputEventModel?,
  val isInsideCommand: Boolean
) : RdRequest() {
  override fun toString(): String = "RdCallActionRequest(actionId=$actionId, place=$place)"
}
