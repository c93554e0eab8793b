package com.jetbrains.rider.protocol

import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.application.ex.ApplicationEx
import com.intellij.openapi.application.ex.ApplicationManagerEx
import com.intellij.openapi.diagnostic.Logger

/**
 * Listener collects delayed actions on application initialization and start running them automatically on app started event.
 * If the application is not initialized yet, use [invokeLaterAfterAppStarted] to queue an action on it.
 * There will be no guarantee that it will be executed immediately, but at least it will be executed after the app will be ready for that.
 * Actions still queued when the application is closing are dropped.
 */
class CriticalErrorApplicationTerminator : AppLifecycleListener {
    companion object {
        private val logger = Logger.getInstance(CriticalErrorApplicationTerminator::class.java)
        /**
         * Holds actions requested before the application exists; every access goes through lock
         * because they may come from any thread.
         */
        private var actions = mutableListOf<(ApplicationEx) -> Unit>()
        private val lock = Object()

        fun invokeLaterAfterAppStarted(action: (ApplicationEx) -> Unit) {
            val applicationEx = ApplicationManagerEx.getApplicationEx()
            if(applicationEx != null) {
                // Once the application exists, actions go straight to invokeLater and the queue is
                // bypassed.
                applicationEx.invokeLater { action(applicationEx) }
            } else {
                logger.info("Adding an action to run after application will be initialized")
                synchronized(lock) {
                    actions.add(action)
                }
            }
        }
    }
    override fun appStarted() {
        val applicationEx = ApplicationManagerEx.getApplicationEx()
        synchronized(lock) {
            // A null application here with queued actions is only logged, and the actions stay
            // queued until appClosing clears them.
            if (actions.isNotEmpty()) {
                if (applicationEx != null) {
                    actions.forEach { action ->
                        applicationEx.invokeLater { action(applicationEx) }
                    }
                    // Cleared while still holding the lock, so an action added meanwhile is
                    // neither run twice nor lost.
                    actions.clear()
                } else {
                    logger.error("ApplicationEx is not initialized, but there are ${actions.size} actions to run on it")
                }
            }
        }
    }

    override fun appClosing() {
        synchronized(lock) {
            if (actions.isNotEmpty()) {
                logger.warn("There are ${actions.size} actions to run after application initialized, and it is terminating already")
            }
            // Queued actions are dropped on close and are never run.
            actions.clear()
        }
    }
}
