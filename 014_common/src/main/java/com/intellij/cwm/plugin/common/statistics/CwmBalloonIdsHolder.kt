/*
 * Reports every CommonNotifications.DisplayId value as a known balloon id for usage statistics.
 */
package com.intellij.cwm.plugin.common.statistics

import com.intellij.cwm.plugin.common.CommonNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder

class CwmBalloonIdsHolder : BalloonIdsHolder {
  /**
   * Ids come in enum declaration order, so new entries appear without edits here.
   */
  override fun getBalloonIds(): List<String> =
    CommonNotifications.DisplayId.values().map { it.value }
}
