// Stand-in for the rd protocol model of a stack frame of a paused debug session.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rd.ide.model.RgbColor
import com.jetbrains.rd.ide.model.RichAttributedTextModel
import com.jetbrains.rd.ide.model.ValueEntityModelBase
import com.jetbrains.rdserver.core.NoWireSerializer

class StackFrameModel(val sourcePosition: Any?, val presentation: StackFramePresentationModel) {
  val computeLocals: RdCall<Unit, List<ValueEntityModelBase>> = RdCall(NoWireSerializer(), NoWireSerializer())
  val evaluateExpression: RdCall<EvaluateArg, ValueEntityModelBase> = RdCall(NoWireSerializer(), NoWireSerializer())
  val getExpressionInfoAtOffset: RdCall<GetExpressionInfoAtOffsetArg, RdTextRange?> = RdCall(NoWireSerializer(), NoWireSerializer())
}

/** How a frame is shown in the frames list. */
data class StackFramePresentationModel(val fragments: RichAttributedTextModel, val tooltipText: String? = null, val icon: IconModel? = null,
                                       val backgroundColor: RgbColor? = null)

/** An expression to evaluate in a frame. */
data class EvaluateArg(val expression: ExpressionModel, val sessionId: String?)

/** An expression typed on the client: its text and mode. */
data class ExpressionModel(val expression: String, val language: String?, val mode: String)
