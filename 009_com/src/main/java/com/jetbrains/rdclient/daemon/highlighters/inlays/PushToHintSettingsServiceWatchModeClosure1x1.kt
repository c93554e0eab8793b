package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property

/**
 * Turns push-to-hint on once the key has been held for the debounce delay, unless it was released meanwhile
 * (the key press's [lifetime] ended).
 */
internal class PushToHintSettingsServiceWatchModeClosure1x1(
  private val logger: Logger,
  private val editor: EditorImpl,
  private val activatedByShortcut: Property<Boolean>,
  private val lifetime: Lifetime,
) : Update("PushToHintActivation") {
  override fun run() {
    if (lifetime.isTerminated) return
    logger.trace("Push-To-Hint activated by holding the key in $editor")
    activatedByShortcut.set(true)
  }
}
