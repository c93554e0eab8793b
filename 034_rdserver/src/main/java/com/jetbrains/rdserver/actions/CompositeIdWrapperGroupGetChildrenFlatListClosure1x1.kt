/*
 * Runs as a suspending function over a caller-supplied coroutine scope, using the wrapped group's
 * action list and the update session given at construction.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Loads the children of every nested action group concurrently and joins them into one list.
internal class CompositeIdWrapperGroupGetChildrenFlatListClosure1x1(
  private val receiver: CompositeIdWrapperGroup,
  private val session: SuspendingUpdateSession,
) : suspend (CoroutineScope) -> List<AnAction> {
  /**
   * Plain actions are dropped rather than copied into the result, so a group with no nested
   * groups, or no actions, yields an empty list.
   */
  override suspend fun invoke(scope: CoroutineScope): List<AnAction> =
    receiver.actions.filterIsInstance<ActionGroup>()
      .map { group ->
        scope.async {
          // One async job per nested group; awaitAll keeps input order and fails if any job fails.
          session.childrenSuspend(group)
        }
      }.awaitAll().flatten()
}
