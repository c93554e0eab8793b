/*
 * Counter collector that logs push-to-hint activation and deactivation as two events of one
 * statistics group.
 */
package com.jetbrains.rdclient.daemon.highlighters.inlays

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project

object PushToHintUsagesCollector : CounterUsagesCollector() {
  override fun getGroup() = RIDER_PUSH_TO_HINT_GROUP

  /**
   * True logs the activated event; false logs the deactivated event.
   */
  fun logStateChange(project: Project, isActivation: Boolean) = (if (isActivation) ACTIVATED_EVENT else DEACTIVATED_EVENT).log(project)

  /**
   * It must stay declared before both events, because they register on it while the object
   * initializes.
   */
  private val RIDER_PUSH_TO_HINT_GROUP = EventLogGroup("rider.pushToHint", 1)
  private val ACTIVATED_EVENT: EventId = RIDER_PUSH_TO_HINT_GROUP.registerEvent("activated", "Feature has been activated.")
  private val DEACTIVATED_EVENT: EventId = RIDER_PUSH_TO_HINT_GROUP.registerEvent("deactivated", "Feature has been deactivated.")
}
