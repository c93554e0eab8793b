// Stand-in for the rd protocol model of a debugger value shown on the client, with the calls that fill it in.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.ComputeChildrenEmptyArg
import com.jetbrains.rd.ide.model.ValueEntityModelBase
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdserver.core.NoWireSerializer

class ValueModel(
  val name: String,
  val properties: ValuePropertiesModel?,
  val canNavigateToSource: Boolean = false,
  val canBePinned: Boolean = false,
  val customMemberName: String? = null,
  val customParentTag: String? = null,
  val isPinned: Boolean? = null,
  val tag: String? = null,
) : ValueEntityModelBase() {
  val computeObjectPropertiesLive: RdCall<Unit, ValuePropertiesLive> = RdCall(NoWireSerializer(), NoWireSerializer())
  val fullValueEvaluator = OptProperty<FullValueEvaluator>()
  val computeChildrenLive: RdCall<ComputeChildrenEmptyArg, ChildrenListLive> = RdCall(NoWireSerializer(), NoWireSerializer())
  val inlineDebuggerDataCallback = OptProperty<InlineDebuggerDataCallback>()
  val computeSourcePosition: RdCall<Unit, SourcePositionModel?> = RdCall(NoWireSerializer(), NoWireSerializer())
  val computeTypeSourcePosition: RdCall<Unit, SourcePositionModel?> = RdCall(NoWireSerializer(), NoWireSerializer())
  val canNavigateToTypeSource = OptProperty<Boolean>()
  val calculateEvaluationExpression: RdCall<Unit, String?> = RdCall(NoWireSerializer(), NoWireSerializer())
  val setValue: RdCall<String, Unit> = RdCall(NoWireSerializer(), NoWireSerializer())
  val getInitialValueEditorText: RdCall<Unit, String?> = RdCall(NoWireSerializer(), NoWireSerializer())
}

/** The properties of a value as the backend computes them, live. */
class ValuePropertiesLive(val value: Property<ValuePropertiesModel>)
