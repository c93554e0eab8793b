// Stand-in for the rd protocol model of the evaluator of a value's full text.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rdserver.core.NoWireSerializer

class FullValueEvaluator(val name: String, val isShowValuePopup: Boolean) {
  val startEvaluation: RdCall<Unit, FullValueStartEvalCallResult> = RdCall(NoWireSerializer(), NoWireSerializer())
}
