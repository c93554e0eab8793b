/*
 * Holds one shared statistics event-log group, version 1, for collectors.
 */
package com.jetbrains.cidr.radler.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup

object RadCollectorsUtil {
    val GROUP = EventLogGroup("clion.nova", 1)
}
