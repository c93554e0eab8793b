// Stand-in for the host platform's update session of actions that can suspend: the children of a group.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction

interface SuspendingUpdateSession {
  suspend fun childrenSuspend(group: ActionGroup): List<AnAction>
}
