// Stand-in for the rd protocol model of the backend solution's lifecycle: whether its project model and generated
// sources are ready, and its monitor's state on request.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdserver.core.NoWireSerializer

class RiderSolutionLifecycle {
  val isProjectModelReady: Property<Boolean> = Property(false)
  val sourceGeneratorsStatus: OptProperty<SourceGeneratorsStatus> = OptProperty()
  /** The project-model monitor's state, as text for a report. */
  val getProjectModelMonitorState: RdCall<Unit, String> = RdCall(NoWireSerializer(), NoWireSerializer())
}

val Solution.riderSolutionLifecycle: RiderSolutionLifecycle get() = extModel(RiderSolutionLifecycle::class.java) { RiderSolutionLifecycle() }
