package com.jetbrains.rdclient.actions.base

/**
 * What remains of an action handed to the backend; await resumes once it is done.
 */
interface ActionContinuation {
  suspend fun await()
}
