/*
 * Suspending callback that forwards a requested version number to the host's backend sync.
 */
package com.jetbrains.cidr.radler.projectmodel

internal class RadProjectModelHostClosure1x1(private val host: RadProjectModelHost) : suspend (Long) -> Unit {
    override suspend fun invoke(requestedVersion: Long) {
        host.syncProjectWithBackend(requestedVersion)
    }
}
