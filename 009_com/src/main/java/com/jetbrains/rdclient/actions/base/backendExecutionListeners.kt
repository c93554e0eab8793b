package com.jetbrains.rdclient.actions.base

/** Tells [listener] that the action [frontendActionId] is about to be handed to the backend. */
fun beforeActionExecutedOnBackend(listener: FrontendActionExecutionListener, frontendActionId: String) {
  listener.beforeActionExecutedOnBackend(listOf(frontendActionId))
}
