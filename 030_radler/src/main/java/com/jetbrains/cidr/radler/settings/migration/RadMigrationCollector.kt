/*
 * Declares a usage-statistics counter collector for code style migration. It reports its own event
 * log group and exposes one migration event that callers log with two boolean fields.
 */
package com.jetbrains.cidr.radler.settings.migration

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId2
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.jetbrains.cidr.radler.statistics.RadCollectorsUtil

object RadMigrationCollector : CounterUsagesCollector() {
  override fun getGroup(): EventLogGroup {
    return MIGRATION_GROUP
  }

  /**
   * Logged with two values in this order: whether settings are per project, then whether
   * clang-format is active. The event is registered on the shared group from RadCollectorsUtil.
   */
  val CLION_NOVA_CODE_STYLE_MIGRATION_EVENT: EventId2<Boolean, Boolean> =
    RadCollectorsUtil.GROUP.registerEvent("clion.nova.code.style.migration",
                                          EventFields.Boolean("perProjectSettings"),
                                          EventFields.Boolean("activeClangFormat"));


  /**
   * Version 1 of the "radler.migration" log group, returned by getGroup.
   */
  private val MIGRATION_GROUP = EventLogGroup("radler.migration", 1)
}
