// Stand-in for the rd protocol model of a request to the backend to perform an action, or else the frontend's own one.
package com.jetbrains.rd.ide.model

class RdCallActionUpdateAndFallback(
  val frontendActionId: String,
  timestampSet: ActionTimestampSetModel,
  actionId: String,
  place: String,
  presentation: PresentationModel,
  inputEvent: InputEventModel?,
  isInsideCommand: Boolean
) : RdCallActionRequest(timestampSet, actionId, place, presentation, inputEvent, isInsideCommand) {
  override fun toString(): String = "RdCallActionUpdateAndFallback(frontendActionId=$frontendActionId, actionId=$actionId)"
}
