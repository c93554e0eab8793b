// Stand-in for the rd protocol model's CollectorControllerMode: an enum of the performance-analysis model.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller

enum class CollectorControllerMode {
  Disabled, Enabled, Etw;

  companion object {
    val marshaller: IMarshaller<CollectorControllerMode> = FrameworkMarshallers.enum<CollectorControllerMode>()
  }
}
