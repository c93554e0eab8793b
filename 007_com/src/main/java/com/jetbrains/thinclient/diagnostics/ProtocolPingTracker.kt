package com.jetbrains.thinclient.diagnostics

import com.jetbrains.thinclient.connect.ConnectionSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress
import java.net.Socket
import javax.swing.SwingUtilities
import kotlin.coroutines.resume
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Measures, while the client is connected, how long reaching the host takes ([pingDirect]) and how long the UI thread
 * takes to answer ([pingUiThread]), in milliseconds; null while nothing was measured.
 */
class ProtocolPingTracker(private val interval: Duration = 5.seconds) {
  val pingDirect: MutableStateFlow<Long?> = MutableStateFlow(null)
  val pingUiThread: MutableStateFlow<Long?> = MutableStateFlow(null)

  suspend fun monitorPings(connectionSettings: StateFlow<ConnectionSettings?>) {
    connectionSettings.collectLatest { settings ->
      if (settings == null) {
        pingDirect.value = null
        pingUiThread.value = null
        return@collectLatest
      }
      while (true) {
        pingDirect.value = pingHost(settings)
        pingUiThread.value = pingUiThread()
        delay(interval)
      }
    }
  }

  private suspend fun pingHost(settings: ConnectionSettings): Long? = withContext(Dispatchers.IO) {
    val url = settings.url
    val host = url.host ?: return@withContext null
    val port = if (url.port >= 0) url.port else if (url.scheme == "http") 80 else 443
    val start = System.nanoTime()
    try {
      Socket().use { it.connect(InetSocketAddress(host, port), interval.inWholeMilliseconds.toInt()) }
      (System.nanoTime() - start) / 1_000_000
    }
    catch (_: java.io.IOException) {
      null
    }
  }

  private suspend fun pingUiThread(): Long {
    val start = System.nanoTime()
    suspendCancellableCoroutine { continuation -> SwingUtilities.invokeLater { continuation.resume(Unit) } }
    return (System.nanoTime() - start) / 1_000_000
  }
}
