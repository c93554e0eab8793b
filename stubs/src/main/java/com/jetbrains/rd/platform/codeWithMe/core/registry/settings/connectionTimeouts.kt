// Stand-in for the remote-development registry settings of connection timeouts; a system property overrides each.
package com.jetbrains.rd.platform.codeWithMe.core.registry.settings

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

class DurationSetting(val value: Duration)

private fun setting(key: String, defaultMs: Long) = DurationSetting((System.getProperty(key)?.toLongOrNull() ?: defaultMs).milliseconds)

fun readinessTimeout(): DurationSetting = setting("rdct.readinessTimeoutMs", 30_000)

fun reconnectTimeout(): DurationSetting = setting("rdct.reconnectTimeoutMs", 60_000)
