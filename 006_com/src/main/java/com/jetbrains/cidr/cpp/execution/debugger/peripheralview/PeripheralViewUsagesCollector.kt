/*
 * Declares the usage-statistics events for the peripheral view in the "cidr.embedded" group,
 * version 5. One event records that the view was shown, and another records a value write. The
 * collector exposes the group through getGroup.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.eventLog.events.EventId3
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import kotlin.jvm.JvmField

class PeripheralViewUsagesCollector : CounterUsagesCollector() {
  enum class PeripheralViewWriteValueType {
    REGISTER, FIELD
  }

  companion object {
    internal val GROUP = EventLogGroup("cidr.embedded", 5)

    @JvmField
    val PERIPHERAL_VIEW_SHOWN: EventId1<Int> = GROUP.registerEvent(
      "PERIPHERAL_VIEW_SHOWN",
      EventFields.Int("ACTIVE_PERIPHERAL_NODES"))

    /**
     * The fields are, in order, whether the value changed, whether the write succeeded, and
     * whether a register or a field was written.
     */
    @JvmField
    val PERIPHERAL_VIEW_VALUE_WRITTEN: EventId3<Boolean, Boolean, PeripheralViewWriteValueType> = GROUP.registerEvent(
      "PERIPHERAL_VIEW_VALUE_WRITTEN",
      EventFields.Boolean("VALUE_CHANGED"),
      EventFields.Boolean("SUCCESS"),
      EventFields.Enum("VALUE_TYPE", PeripheralViewWriteValueType::class.java)
    )
  }

  override fun getGroup(): EventLogGroup = GROUP
}
