package com.jetbrains.rdserver.internal

import com.intellij.openapi.application.ApplicationListener
import com.intellij.util.ui.update.MergingUpdateQueue

/** Notes each write action's holder and, merged, reports them to the client through [BackendWriteLocksMonitor]. */
class BackendWriteLocksMonitorClosure1x1 internal constructor(private val monitor: BackendWriteLocksMonitor) : ApplicationListener {
  val uniqueHoldersMap: MutableMap<String, String> = LinkedHashMap()
  val holdersSequence: MutableList<String> = ArrayList()
  private val queue = MergingUpdateQueue("backend write locks", 500, true, null, monitor)

  override fun writeActionStarted(action: Any) {
    val holder = action.javaClass.name
    uniqueHoldersMap.putIfAbsent(holder, holder)
    holdersSequence += holder
    queue.queue(BackendWriteLocksMonitorWriteActionStartedClosure1x1x1(monitor, this))
  }

  companion object {
    @Volatile private var markers: Any? = null

    @JvmStatic fun flowMarkers(): Any? = markers
  }
}
