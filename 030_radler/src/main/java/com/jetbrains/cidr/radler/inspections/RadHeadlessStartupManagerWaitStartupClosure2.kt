/*
 * A suspending function object that waits on the given manager, first for the CIDR model and then
 * for the Rad caches.
 */
package com.jetbrains.cidr.radler.inspections

internal class RadHeadlessStartupManagerWaitStartupClosure2(private val manager: RadHeadlessStartupManager) : suspend () -> Unit {
  override suspend fun invoke() {
    manager.awaitCidrModel()
    manager.awaitRadCaches()
  }
}
