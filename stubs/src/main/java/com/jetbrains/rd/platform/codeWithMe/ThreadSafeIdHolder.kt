// Stand-in for the remote-development platform's id holder: one number per object, the same each time it is asked.
package com.jetbrains.rd.platform.codeWithMe

import com.intellij.openapi.components.Service
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

@Service(Service.Level.PROJECT)
class ThreadSafeIdHolder {
  private val ids = ConcurrentHashMap<Any, Long>()
  private val next = AtomicLong()

  fun getId(value: Any): Long = ids.computeIfAbsent(value) { next.incrementAndGet() }
}
