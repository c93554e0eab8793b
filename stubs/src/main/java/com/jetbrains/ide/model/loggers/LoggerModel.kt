// Stand-in for the rd protocol's logger model, shared by the backend and a client: the log messages sent to the client.
package com.jetbrains.ide.model.loggers

import com.jetbrains.rd.util.reactive.Signal

class LoggerModel {
  val messages: Signal<String> = Signal()

  /** The log categories traced at the client's request. */
  val traceCategories: com.jetbrains.rd.util.reactive.Property<List<String>> = com.jetbrains.rd.util.reactive.Property(emptyList())
}
