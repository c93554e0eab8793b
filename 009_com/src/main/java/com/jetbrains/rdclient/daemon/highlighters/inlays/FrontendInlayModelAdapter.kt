package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.openapi.editor.Inlay

/** The backend's inlay hints of one editor; the push-to-show ones appear only while the hints key is held. */
open class FrontendInlayModelAdapter {
  private val pushToShowInlays = ArrayList<Inlay<*>>()

  @Volatile var pushToShowHintsShown: Boolean = false
    private set

  fun addPushToShowInlay(inlay: Inlay<*>) = synchronized(pushToShowInlays) { pushToShowInlays += inlay }

  fun showPushToShowHints() = setPushToShowHintsShown(true)

  fun hidePushToShowHints() = setPushToShowHintsShown(false)

  private fun setPushToShowHintsShown(shown: Boolean) {
    pushToShowHintsShown = shown
    synchronized(pushToShowInlays) {
      pushToShowInlays.removeAll { !it.isValid }
      pushToShowInlays.forEach { it.update() }
    }
  }
}
