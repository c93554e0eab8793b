// Stand-in for the rd client's conversions between action presentations and their protocol models.
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.PresentationModel

/** Set on the presentation while a backend toggle action is performed: the state asked for. */
@JvmField val SET_TOGGLE_ACTION_STATE_KEY: Key<Boolean> = Key.create("SET_TOGGLE_ACTION_STATE_KEY")

/** The client property that marks an action whose component the backend draws. */
@JvmField val IS_CUSTOM_COMPONENT_ACTION: Key<Boolean> = Key.create("IS_CUSTOM_COMPONENT_ACTION")

fun PresentationModel.isEnabled(): Boolean = isEnabled

fun PresentationModel.isVisible(): Boolean = isVisible

/** Copies what the backend computed for [action] into [presentation]. */
fun AnAction.applyPresentationModel(presentation: Presentation, model: PresentationModel) {
  model.text?.let { presentation.text = it }
  model.description?.let { presentation.description = it }
  presentation.isEnabled = model.isEnabled
  presentation.isVisible = model.isVisible
}

fun Presentation.toModel(clientProperties: Map<String, String>?): PresentationModel =
  PresentationModel(text, description, isEnabled, isVisible, clientProperties ?: emptyMap())

/** One id for a set of action ids. */
fun List<String>.toCompositeActionId(): String = joinToString(separator = ",")

/** A shortcut that types an upper-case letter: Shift and a letter key, nothing else. */
fun com.intellij.openapi.actionSystem.Shortcut.isUpperLetter(): Boolean {
  val shortcut = this as? com.intellij.openapi.actionSystem.KeyboardShortcut ?: return false
  if (shortcut.secondKeyStroke != null) return false
  val stroke = shortcut.firstKeyStroke
  val shift = java.awt.event.InputEvent.SHIFT_DOWN_MASK or java.awt.event.InputEvent.SHIFT_MASK
  return stroke.modifiers != 0 && stroke.modifiers and shift.inv() == 0 &&
         stroke.keyCode in java.awt.event.KeyEvent.VK_A..java.awt.event.KeyEvent.VK_Z
}
