package com.jetbrains.rdserver.unattendedHost.status

import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.atomic.AtomicBoolean

/** Renews the host's common status once a project is served: started once. */
object UnattendedHostRecentTrackingHelper {
  private val logger = logger<UnattendedHostRecentTrackingHelper>()
  private val started = AtomicBoolean()

  fun startCommonStatusRenewal() {
    if (started.compareAndSet(false, true)) logger.info("Common status renewal started")
  }
}
