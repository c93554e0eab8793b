package com.jetbrains.rdclient.actions.cwm

import com.jetbrains.rd.ide.model.InputEventModel
import com.jetbrains.rd.ide.model.MouseEventModel
import java.awt.event.InputEvent
import java.awt.event.MouseEvent

/** The input event that invoked an action, as it is sent to the backend. */
class InputEventDataModel(val protocolModel: InputEventModel)

/** This event as the backend gets it; null for an event that the protocol has no model for. */
fun InputEvent.toDataModel(): InputEventDataModel? = when (this) {
  is MouseEvent -> InputEventDataModel(MouseEventModel(x, y, button, modifiersEx))
  else -> null
}
