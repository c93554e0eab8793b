package com.jetbrains.rider.services

import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.util.TimeoutTracker
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.ProtocolManager
import kotlinx.coroutines.delay

/** Waits until the backend has loaded the project's solution. */
object RiderBackendWaiter {
  suspend fun waitBackendSuspending(project: Project, timeoutTracker: TimeoutTracker?, log: ((String) -> Unit)?) {
    if (ProtocolManager.isResharperBackendDisabled()) return
    log?.invoke("Wait for backend...")
    val isLoaded = project.solution.isLoaded
    while (isLoaded.value != true) {
      if (timeoutTracker?.isExpired() == true) throw Exception("Backend wasn't ready in time")
      delay(10)
    }
    log?.invoke("Wait for backend: solution is loaded")
  }
}
