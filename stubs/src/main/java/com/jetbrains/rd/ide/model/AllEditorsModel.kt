// Stand-in for the rd protocol model of every editor of a client: the state of each, and the call that asks all of
// them to recover their state.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdserver.core.NoWireSerializer
import java.util.concurrent.CopyOnWriteArrayList

class EditorOperationModel {
  val state: Property<OperationState> = Property(OperationState.Stopped)
}

class AllEditorsModel {
  val allEditors: MutableList<EditorOperationModel> = CopyOnWriteArrayList()
  val recoverState: RdCall<Unit, Unit> = RdCall(NoWireSerializer(), NoWireSerializer())
}
