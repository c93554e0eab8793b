// Stand-in for the rd protocol model of the backend's diagnostics: its memory figures, asked for by a call.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rdserver.core.NoWireSerializer

class DiagnosticsModel {
  /** The current memory figures; the argument asks for a garbage collection first. */
  val getCurrentMemoryUsage: RdCall<Boolean, RdMemoryUsageState> = RdCall(NoWireSerializer(), NoWireSerializer())
}

val Solution.diagnosticsModel: DiagnosticsModel get() = extModel(DiagnosticsModel::class.java) { DiagnosticsModel() }
