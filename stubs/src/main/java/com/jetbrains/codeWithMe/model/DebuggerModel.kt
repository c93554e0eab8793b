// Stand-in for the rd protocol model of the debugger shared by client and backend: the lightweight debugger's pause,
// hover popups and the breakpoints available on a line. A backend answers its calls; with none connected they fault.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdserver.core.NoWireSerializer
import java.util.WeakHashMap

class DebuggerModel {
  val lightSuspendContext = Property<LightSuspendContextModel?>(null)
  val isMouseHoverPopupsEnabled = Property(true)
  val getAvailableLineBreakpoints: RdCall<GetLineBreakpointsArgs, List<IconModel>> = RdCall(NoWireSerializer(), NoWireSerializer())
}

fun getDebuggerModel(solution: Solution): DebuggerModel = solution.debuggerModel

private val protocolModels = WeakHashMap<IProtocol, DebuggerModel>()

val IProtocol.debuggerModel: DebuggerModel get() = synchronized(protocolModels) { protocolModels.getOrPut(this) { DebuggerModel() } }
