/*
 * Usage types specific to Radler, with INVOCATION labelled by a localized RadBundle message.
 */
package com.jetbrains.cidr.radler.search

import com.intellij.usages.impl.rules.UsageType
import com.jetbrains.cidr.radler.RadBundle

object RadUsageTypes {
  val INVOCATION = UsageType(RadBundle.messagePointer("usage.invocation"))
}
