// Stand-in for the remote-development termination timeouts.
package com.jetbrains.rd.platform.codeWithMe.settings.timeouts

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

object TerminationTimeouts {
  class Setting(val value: Duration)

  @JvmStatic fun softCancellationTimeout(): Setting = Setting(500.milliseconds)
}
