// Stand-in for the rd protocol model of a backend task under progress: its name, progress, text and cancel request.
package com.jetbrains.rider.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class RdCancelableProgress(val taskName: String) {
  /** Done part, from 0 to 1. */
  val fraction: Property<Double> = Property(0.0)
  val text: Property<String> = Property("")
  val cancel: Signal<Unit> = Signal()
}
