package com.jetbrains.thinclient.connect

import java.net.URI

/** How often connecting is tried again after a failure. */
class RetryConfig(val maxRetries: Int = 5, val unlimitedRetries: Boolean = false)

/** The link to a host and how connecting to it is retried. */
data class ConnectionSettings(val url: URI, val config: RetryConfig = RetryConfig()) {
  /** The host as shown to the user: its name, else the whole link. */
  val label: String get() = url.host ?: url.toString()
}
