// Stand-in for the host platform's SingleAlarm: runs its task once after a delay, a new request replacing the pending one.
package com.intellij.util

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class SingleAlarm(private val task: () -> Unit, private val delay: Int) {
  private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "SingleAlarm").apply { isDaemon = true } }
  private var pending: ScheduledFuture<*>? = null

  @Synchronized fun cancelAndRequest() {
    pending?.cancel(false)
    pending = executor.schedule({ java.awt.EventQueue.invokeLater(task) }, delay.toLong(), TimeUnit.MILLISECONDS)
  }
}
