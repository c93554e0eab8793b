// Stand-in for the frontend's small path and event-loop helpers: only what this project calls.
package com.jetbrains.rdclient.util.idea

import java.io.File
import java.time.Duration
import javax.swing.SwingUtilities

/** This path as a file. */
fun String.toIOFile(): File = File(this)

/** This path as a file. */
fun java.nio.file.Path.toIOFile(): File = toFile()

/**
 * Lets queued events run until [condition] holds or [timeout] passes; on the dispatch thread the queue is pumped,
 * elsewhere the thread waits between checks. Gives whether the condition came to hold.
 */
fun pumpMessages(timeout: Duration = Duration.ofDays(365), condition: () -> Boolean): Boolean {
  val deadline = System.nanoTime() + timeout.toNanos()
  while (true) {
    if (condition()) return true
    if (System.nanoTime() >= deadline) return false
    if (SwingUtilities.isEventDispatchThread()) {
      val queue = java.awt.Toolkit.getDefaultToolkit().systemEventQueue
      val event = queue.peekEvent()
      if (event != null) {
        val next = queue.nextEvent
        val source = next.source
        if (next is java.awt.ActiveEvent) next.dispatch()
        else if (source is java.awt.Component) source.dispatchEvent(next)
        continue
      }
    }
    Thread.sleep(10)
  }
}

fun com.intellij.openapi.vfs.VirtualFile.toIOFile(): File = File(path)
