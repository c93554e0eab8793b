package com.jetbrains.rider.completion.patchEngine

import com.intellij.openapi.util.registry.Registry

private const val PREEMPTIVE_COMPLETION_REGISTRY_SETTING = "rider.completion.preemptive"

/** Whether completion uses the preemptive protocol, which fetches the backend's items ahead of the lookup; off by default. */
fun isPreemptiveCompletionEnabled(): Boolean = Registry.`is`(PREEMPTIVE_COMPLETION_REGISTRY_SETTING, false)
