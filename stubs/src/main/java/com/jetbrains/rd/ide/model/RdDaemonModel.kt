// Stand-in for the rd protocol model of a document's backend analysis state: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property

/** The kind of heavy work for which the backend suspended analysis. */
enum class HeavyProcessKindModel {
  Indexing, Syncing, Processing;

  fun fromModel(): String = name
}

class RdDaemonModel {
  val state = OptProperty<BackendDaemonStateEnum>()
  val message = Property<String?>(null)
  val heavyProcessType = Property<HeavyProcessKindModel?>(null)
  /** Whether the model is bound to a connected backend; no backend connects to the stand-in. */
  val isBound: Boolean get() = false
}
