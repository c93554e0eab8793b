package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import java.awt.AWTEvent
import java.awt.event.KeyEvent
import java.util.function.Predicate

/**
 * Watches the key events of the IDE: [activated] is true while the push-to-hint key alone is held in [editor], and
 * turns false when it is released or another key is pressed with it. It never consumes an event.
 */
class PushToHintShortcutDispatcher(
  private val editor: EditorImpl,
  private val logger: Logger,
  private val settings: PushToHintSettingsHost,
) : Predicate<AWTEvent> {
  private val activatedProperty = Property(false)

  val activated: IPropertyView<Boolean> get() = activatedProperty

  override fun test(event: AWTEvent): Boolean {
    if (event !is KeyEvent) return false
    val isHintKey = event.keyCode == settings.keyCode
    when {
      event.id == KeyEvent.KEY_PRESSED && isHintKey && settings.isEnabled.value && event.component == editor.contentComponent -> {
        logger.trace("Push-To-Hint key pressed in $editor")
        activatedProperty.set(true)
      }
      event.id == KeyEvent.KEY_RELEASED && isHintKey -> activatedProperty.set(false)
      event.id == KeyEvent.KEY_PRESSED -> activatedProperty.set(false)
    }
    return false
  }
}
