/*
 * An application-level message bus topic that tells listeners which frontend action ids are about
 * to run on the backend; the default handler does nothing.
 */
package com.jetbrains.rdclient.actions.base

import com.intellij.util.messages.Topic

interface FrontendActionExecutionListener {
    companion object {
        @Topic.AppLevel
        val TOPIC: Topic<FrontendActionExecutionListener> = Topic(FrontendActionExecutionListener::class.java)
    }

    fun beforeActionExecutedOnBackend(frontendActionIds: List<String>) {}
}
