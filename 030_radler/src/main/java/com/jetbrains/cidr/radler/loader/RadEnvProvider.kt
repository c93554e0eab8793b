/*
 * Adds the single variable RIDER_IS_RADLER_MODE=true to the backend environment.
 */
package com.jetbrains.cidr.radler.loader

import com.jetbrains.rider.protocol.RiderBackendEnvProvider

@Suppress("UnstableApiUsage")
class RadEnvProvider : RiderBackendEnvProvider {
    override fun getEnvironment(): Iterable<Pair<String, String>> = listOf("RIDER_IS_RADLER_MODE" to "true")
}
