package com.intellij.cwm.plugin.common.control.following

/**
 * Marks a tool window shown because the followed user has it open, not because the local user opened it.
 */
object CodeWithMeToolWindowCookie {
  private val autoOpening = ThreadLocal.withInitial { false }

  fun isAutoOpen(): Boolean = autoOpening.get()

  fun autoOpen(action: () -> Unit) {
    val before = autoOpening.get()
    autoOpening.set(true)
    try {
      action()
    }
    finally {
      autoOpening.set(before)
    }
  }
}
