package com.jetbrains.rider.editors.virtualFormat

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.util.registry.Registry

/** Whether virtual formatting is shown in editors; a registry value, on by default. */
@Service(Service.Level.APP)
class RiderVirtualFormattingService {
  val isEnabled: Boolean get() = Registry.`is`("rider.editor.virtual.formatting", true)

  companion object {
    fun getInstance(): RiderVirtualFormattingService = service()
  }
}
