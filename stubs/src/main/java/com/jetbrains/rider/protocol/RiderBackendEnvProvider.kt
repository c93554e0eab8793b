// Stand-in for the frontend's provider of environment variables for the language backend's process.
package com.jetbrains.rider.protocol

interface RiderBackendEnvProvider {
  fun getEnvironment(): Iterable<Pair<String, String>>
}
