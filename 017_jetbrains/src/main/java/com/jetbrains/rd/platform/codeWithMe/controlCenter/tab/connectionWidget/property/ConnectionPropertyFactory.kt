package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.time.DurationUnit

/** Makes the widget's settings. */
object ConnectionPropertyFactory {
  /** A duration setting named [keyName]; [onChange] gets each new value while [lifetime] lasts. */
  fun createDurationProperty(
    lifetime: Lifetime,
    keyName: String,
    defaultValue: Long = 0,
    defaultValueUnit: DurationUnit = DurationUnit.MILLISECONDS,
    onChange: (ConnectionConfigDurationValue) -> Unit,
  ): ConnectionConfigDurationProperty =
    ConnectionConfigDurationProperty(keyName, defaultValue, defaultValueUnit).also { it.subscribeOnChange(lifetime, onChange) }
}
