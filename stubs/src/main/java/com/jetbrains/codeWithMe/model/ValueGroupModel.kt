// Stand-in for the rd protocol model of a group of debugger values shown on the client.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.ComputeChildrenEmptyArg
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.ValueEntityModelBase
import com.jetbrains.rdserver.core.NoWireSerializer

class ValueGroupModel(
  val name: String,
  val icon: IconModel? = null,
  val isAutoExpand: Boolean = false,
  val isRestoreExpansion: Boolean = false,
  val separator: String = " = ",
  val comment: String? = null,
) : ValueEntityModelBase() {
  val computeChildren: RdCall<ComputeChildrenEmptyArg, List<ValueEntityModelBase>> = RdCall(NoWireSerializer(), NoWireSerializer())
}
