// Stand-in for the rd protocol model of a find-usages search shown in the usage view.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rdserver.core.NoWireSerializer

data class RdPerformOperationRequest(val commandName: String, val cannotMakeString: String, val shortDescription: String,
                                     val checkReadOnlyStatus: Boolean)

class RdFindUsagesSession(
  override val title: String,
  val targets: RdUsageTargets,
  val gotoSessionKey: Int? = null,
  val navigateToSingleUsageImmediately: Boolean = false,
  val isShowCancelButton: Boolean = true
) : RdUsagesSession() {
  val usages: RdUsagesModel = RdUsagesModel()
  val addPerformOperationAction: RdCall<RdPerformOperationRequest, Unit> = RdCall(NoWireSerializer(), NoWireSerializer())
}
