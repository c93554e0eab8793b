package com.jetbrains.rider.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.atomic.AtomicInteger

/** Knows whether the frontend waits synchronously for the backend, for the length of each such wait. */
@Service(Service.Level.APP, Service.Level.PROJECT)
class RiderBackendInteractionHelper {
  private val waits = AtomicInteger()

  /** Whether a synchronous call to the backend is being waited for now. */
  val isWaitingForBackend: Boolean get() = waits.get() > 0

  /** Counts a synchronous wait that lasts as long as [awaitLifetime]. */
  fun syncFromBackend(awaitLifetime: Lifetime) {
    if (!awaitLifetime.isAlive) return
    waits.incrementAndGet()
    awaitLifetime.onTermination { waits.decrementAndGet() }
  }

  companion object {
    @JvmStatic fun getInstance(project: Project): RiderBackendInteractionHelper = project.getService(RiderBackendInteractionHelper::class.java)

    @JvmStatic fun getInstance(session: ClientAppSession): RiderBackendInteractionHelper =
      session.getService(RiderBackendInteractionHelper::class.java)
  }
}
