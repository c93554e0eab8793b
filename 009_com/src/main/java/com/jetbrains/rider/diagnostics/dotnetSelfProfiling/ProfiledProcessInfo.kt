package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

/**
 * A process to profile: its name for the user and its process id.
 */
data class ProfiledProcessInfo(val name: String, val pid: Int)
