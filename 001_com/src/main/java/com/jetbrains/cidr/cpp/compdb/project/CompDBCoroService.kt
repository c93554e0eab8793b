/*
 * Project service that runs the workspace's initial-state check in the service's coroutine scope,
 * and skips it if the workspace is not initialized.
 */
package com.jetbrains.cidr.cpp.compdb.project

import com.intellij.openapi.components.Service
import com.jetbrains.cidr.cpp.compdb.CompDBWorkspace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Service(Service.Level.PROJECT)
internal class CompDBCoroService(private val scope: CoroutineScope) {
  /**
   * Returns at once, because the check runs later in the launched coroutine.
   */
  fun checkInitialState(workspace: CompDBWorkspace) {
    scope.launch {
      if (workspace.isInitialized()) workspace.checkInitialState()
    }
  }
}
