package com.jetbrains.cidr.meson.settings

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsListener
import com.jetbrains.cidr.meson.MesonUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

class MesonToolchainsListener(
  val project: Project,
  private val coroutineScope: CoroutineScope,
) : CPPToolchainsListener {

  override fun toolchainsRenamed(renamed: Map<String, String>) {
    // Checked when the event arrives, since the coroutine runs only after a paused settings page
    // has resumed; a rename that arrives while any pause is active is dropped, not deferred.
    if (toolchainsListenerLock.get() != 0) return
    coroutineScope.launch(Dispatchers.EDT + ModalityState.nonModal().asContextElement()) {
      MesonUtil.linkedProjectSettings(project).forEach { settings ->
        settings.profiles.forEach {
          // Profiles whose toolchain is not in the rename map keep their current name.
          it.toolchainName = renamed[it.toolchainName] ?: it.toolchainName
        }
      }
    }
  }

  companion object {
    /**
     * A counter rather than a flag so nested pause calls stack; every pauseListener must be
     * matched by one unpauseListener or renames stay ignored.
     */
    private val toolchainsListenerLock = AtomicInteger(0)

    fun pauseListener() {
      toolchainsListenerLock.incrementAndGet()
    }

    fun unpauseListener() {
      toolchainsListenerLock.decrementAndGet()
    }
  }
}
