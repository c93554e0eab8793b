/*
 * Suspend function object bound to one reverse-forwarded port, which it saves through the
 * persistent manager singleton when invoked.
 */
package com.jetbrains.rdserver.portForwarding.persist

import kotlinx.coroutines.CoroutineScope

internal class PerProjectReversePortForwardingPersistentComponentPersistPortInternalClosure2(
  private val portInfo: ReverseForwardedPortInfo
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Returns without saving anything unless persisting is currently enabled.
    if (!PerProjectPortForwardingPersistentComponentBase.shouldPersist()) return
    PortForwardingPersistentManager.getInstance().saveReversePort(portInfo)
  }
}
