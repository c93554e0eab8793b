package com.jetbrains.cidr.cpp.compdb.settings

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsListener
import java.util.concurrent.atomic.AtomicInteger

class CompDBToolchainsListener(val project: Project) : CPPToolchainsListener {
  /**
   * Runs later on the event dispatch thread, which the toolchainName setter requires.
   */
  override fun toolchainsRenamed(renamed: Map<String, String>) {
    // Nonzero means paused; pause and unpause calls nest and must be balanced. Checked when the
    // event arrives, since the later update runs only after a paused settings page has resumed.
    if (toolchainsListenerLock.get() == 0) invokeLater(ModalityState.nonModal()) {
      CompDBLocalSettings.getInstance(project).apply {
        // Renames of other toolchains leave the setting untouched.
        toolchainName = renamed[toolchainName]?.let { it } ?: return@invokeLater
      }
    }
  }

  companion object {
    val toolchainsListenerLock = AtomicInteger(0)
    fun pauseListener() {
      toolchainsListenerLock.incrementAndGet()
    }

    fun unpauseListener() {
      toolchainsListenerLock.decrementAndGet()
    }
  }
}
