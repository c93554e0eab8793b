// Stand-in for the rd model's connection through a forwarded port: signals carry the traffic and the shutdowns
// of either side. Without a protocol both sides share one instance, so a signal fired on one side reaches the other.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.Signal

class RdConnection(val connectionId: String, val clientInitiatedPortNumber: Int) {
  @Volatile var scheduler: IScheduler? = null

  val toServerSocket = Signal<DebugTrafficInfo>()
  val toDestinationSocket = Signal<DebugTrafficInfo>()
  val destinationSocketInputShutdown = Signal<Unit>()
  val destinationSocketOutputShutdown = Signal<Unit>()
  val acceptedConnectionSocketInputShutdown = Signal<Unit>()
  val acceptedConnectionSocketOutputShutdown = Signal<Unit>()
  val ready = Signal<Unit>()
}
