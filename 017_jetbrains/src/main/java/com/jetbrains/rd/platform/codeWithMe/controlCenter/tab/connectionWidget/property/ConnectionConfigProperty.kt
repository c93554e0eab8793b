package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** A setting the widget edits as text; [current] is its value now, as handlers of a change get it. */
abstract class ConnectionConfigProperty<T>(val name: String, defaultText: String) {
  private val defaultText = defaultText

  val value: IProperty<String> = Property(defaultText)

  abstract fun current(): T

  open fun isDefault(): Boolean = value.value == defaultText

  open fun reset() {
    value.set(defaultText)
  }

  /** Calls [handler] with the current value on each change, while [lifetime] lasts. */
  open fun subscribeOnChange(lifetime: Lifetime, handler: (T) -> Unit) {
    value.change.advise(lifetime) { handler(current()) }
  }
}

/** A duration setting's value: the text typed in and the unit chosen. */
data class ConnectionConfigDurationValue(val value: String, val unit: DurationUnit) {
  fun toKotlinDurationOrNull(): Duration? = value.toLongOrNull()?.toDuration(unit)
}

/** A duration setting: a number and a unit. */
class ConnectionConfigDurationProperty(name: String, private val defaultValue: Long, private val defaultUnit: DurationUnit) :
  ConnectionConfigProperty<ConnectionConfigDurationValue>(name, defaultValue.toString()) {
  val unit: IProperty<DurationUnit> = Property(defaultUnit)

  override fun current(): ConnectionConfigDurationValue = ConnectionConfigDurationValue(value.value, unit.value)

  override fun isDefault(): Boolean = super.isDefault() && unit.value == defaultUnit

  override fun reset() {
    unit.set(defaultUnit)
    super.reset()
  }

  override fun subscribeOnChange(lifetime: Lifetime, handler: (ConnectionConfigDurationValue) -> Unit) {
    super.subscribeOnChange(lifetime, handler)
    unit.change.advise(lifetime) { handler(current()) }
  }
}

/** A whole-number setting shown with its [suffix]. */
class ConnectionConfigIntProperty(name: String, defaultValue: Int, val suffix: String) :
  ConnectionConfigProperty<Int?>(name, defaultValue.toString()) {
  override fun current(): Int? = value.value.toIntOrNull()
}
