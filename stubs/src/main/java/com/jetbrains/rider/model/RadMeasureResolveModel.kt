// Stand-in for the rd protocol model through which the language backend resolves the references of given files and
// reports its work, its progress and its measurements.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdserver.core.NoWireSerializer

data class RadMeasureResolveArgs(val filePaths: List<String>, val withIncludes: Boolean, val threadNumber: Int)

data class RadStageWorkAmount(val stage: RadResolveReferencesStage, val workAmount: Int)

data class RadStageProgress(val stage: RadResolveReferencesStage, val filePath: String)

class RadMeasureResolveModel {
  val measureResolve: RdCall<RadMeasureResolveArgs, RadMeasurements> = RdCall(NoWireSerializer(), NoWireSerializer())
  val workAmount = Signal<RadStageWorkAmount>()
  val progress = Signal<RadStageProgress>()
}

val Solution.radMeasureResolveModel: RadMeasureResolveModel get() = extModel(RadMeasureResolveModel::class.java) { RadMeasureResolveModel() }
