// Stand-in for the host platform's update session of actions that can suspend: the children of a group.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.UpdateSession
import com.intellij.openapi.util.Key

interface SuspendingUpdateSession : UpdateSession {
  suspend fun <T> readAction(block: () -> T): T
  suspend fun presentationSuspend(action: AnAction): Presentation
  /** The value kept under [key] for the whole session, computed once by [provider]. */
  fun <T : Any> sharedDataSuspend(key: Key<T>, provider: suspend () -> T?): T?
  suspend fun childrenSuspend(group: ActionGroup): List<AnAction>
}
