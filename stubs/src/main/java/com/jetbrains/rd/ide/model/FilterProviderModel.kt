// Stand-in for the rd protocol's filter model of a client's project session: the client's clicks on links and its
// requests to run filters, answered by the handler the backend sets.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdserver.core.NoWireSerializer
import com.jetbrains.rdserver.core.ProjectSessionModel

class FilterProviderModel {
  val navigate: Signal<FilterNavigationContext> = Signal()
  val applyFilter: RdCall<ApplyFilterContext, List<FilterHighlighterModelBase>> = RdCall(NoWireSerializer(), NoWireSerializer())
}

val ProjectSessionModel.filterProviderModel: FilterProviderModel get() = model(FilterProviderModel::class.java) { FilterProviderModel() }
