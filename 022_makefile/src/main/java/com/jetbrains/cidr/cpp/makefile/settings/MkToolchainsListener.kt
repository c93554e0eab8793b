package com.jetbrains.cidr.cpp.makefile.settings

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsListener
import java.util.concurrent.atomic.AtomicInteger

/**
 * Follows toolchain renames so the project's stored toolchain name keeps pointing to the same
 * toolchain.
 */
internal class MkToolchainsListener(val project: Project) : CPPToolchainsListener {
    override fun toolchainsRenamed(renamed: Map<String, String>) {
        // Any nonzero count means a caller has paused the listener, and the rename is ignored.
        if (toolchainsListenerLock.get() != 0) {
            return
        }
        // The update runs later on the UI thread in a non-modal state, so the pause counter is
        // checked when the event arrives, not when the update runs.
        invokeLater(ModalityState.nonModal()) {
            val settings = MakefileSettingsFacade(project)
            // Returns early when the current toolchain was not among the renamed ones.
            val newName = renamed[settings.toolchainName] ?: return@invokeLater
            settings.toolchainName = newName
        }
    }

    companion object {
        private val toolchainsListenerLock = AtomicInteger(0)

        /**
         * Counted, so nested pauses work. Each call needs a matching unpauseListener, or renames
         * stay ignored.
         */
        fun pauseListener() {
            toolchainsListenerLock.incrementAndGet()
        }

        fun unpauseListener() {
            toolchainsListenerLock.decrementAndGet()
        }
    }
}
