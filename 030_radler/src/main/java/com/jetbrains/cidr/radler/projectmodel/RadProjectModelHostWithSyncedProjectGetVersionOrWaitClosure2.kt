/*
 * Reads the host's backend and frontend version counters as a (backend, frontend) pair, each read
 * separately.
 */
package com.jetbrains.cidr.radler.projectmodel

internal class RadProjectModelHostWithSyncedProjectGetVersionOrWaitClosure2(private val host: RadProjectModelHost) : () -> Pair<Long, Long> {
    override fun invoke(): Pair<Long, Long> =
        host.backendVersion.get() to host.frontendVersion.get()
}
