package com.jetbrains.thinclient.link

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.thinclient.connect.ConnectionSettings
import com.jetbrains.thinclient.connection.ManagedConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.net.URI
import java.util.concurrent.atomic.AtomicReference

/** Who connects, and where to. */
class ConnectionFlowArguments(val userName: String?, val url: URI)

/** A request to the link connection loop. */
internal sealed interface LinkRequest

/** Connects the client to the host of each link it is given, one at a time, until it is terminated. */
internal class LinkConnectionLoop(val userName: String?, scope: CoroutineScope) {
  object Disconnect : LinkRequest

  class NewConnection(val url: URI) : LinkRequest

  /** A connection the loop keeps: the settings it follows and the job that runs it. */
  class ConnectionProcess(val urlFlow: MutableStateFlow<ConnectionSettings>, val job: Job)

  private val requests = MutableSharedFlow<LinkRequest>(extraBufferCapacity = 16)

  private val job: Job = scope.launch {
    requests.collect(RunConnectionTrackerLoopCollector(AtomicReference(), AtomicReference(), this@LinkConnectionLoop, this))
  }

  fun connect(url: URI): Boolean = requests.tryEmit(NewConnection(url))

  fun disconnect(): Boolean = requests.tryEmit(Disconnect)

  fun terminate() {
    job.cancel()
  }

  companion object {
    val logger: Logger = Logger.getInstance(LinkConnectionLoop::class.java)
  }
}

/** Runs a connection the loop keeps, following the settings of its link. */
internal class LinkConnectionLoopRunConnectionTrackerLoopClosure2x1(
  private val loop: LinkConnectionLoop,
  private val urlFlow: MutableStateFlow<ConnectionSettings>,
  private val connection: ManagedConnection,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    try {
      connection.run(scope, urlFlow)
    }
    catch (e: Exception) {
      if (e is kotlinx.coroutines.CancellationException) throw e
      LinkConnectionLoop.logger.warn("the connection to ${urlFlow.value.label} ended", e)
      loop.terminate()
    }
  }
}
