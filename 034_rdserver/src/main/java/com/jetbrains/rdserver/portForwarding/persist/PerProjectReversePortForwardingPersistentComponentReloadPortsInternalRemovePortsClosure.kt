/*
 * Suspend callback that removes each reverse-forwarded port passed to it through the persistent
 * manager singleton.
 */
package com.jetbrains.rdserver.portForwarding.persist

internal class PerProjectReversePortForwardingPersistentComponentReloadPortsInternalRemovePortsClosure : suspend (ReverseForwardedPortInfo) -> Unit {
  override suspend fun invoke(info: ReverseForwardedPortInfo) {
    // Uses the same shouldSkip gate as the add callback.
    if (PerProjectPortForwardingPersistentComponentBase.shouldSkip()) return
    PortForwardingPersistentManager.getInstance().removeReversePort(info)
  }
}
