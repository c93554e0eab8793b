// Stand-in for the rd protocol model's ToolWindowTab: an enum of the performance-analysis model.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller

enum class ToolWindowTab {
  Memory, Sql, Asp, Thresholds;

  companion object {
    val marshaller: IMarshaller<ToolWindowTab> = FrameworkMarshallers.enum<ToolWindowTab>()
  }
}
