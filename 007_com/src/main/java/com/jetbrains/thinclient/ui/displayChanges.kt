package com.jetbrains.thinclient.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.GraphicsEnvironment
import javax.swing.Timer

private const val CHECK_INTERVAL_MS = 2000

/** Calls [listener] on the UI thread whenever the screens or their scales change, while [lifetime] lives. */
fun addDisplayChangeListener(lifetime: Lifetime, listener: () -> Unit) {
  if (GraphicsEnvironment.isHeadless()) return
  var last = displays()
  val timer = Timer(CHECK_INTERVAL_MS) {
    val now = displays()
    if (now != last) {
      last = now
      listener()
    }
  }
  timer.start()
  lifetime.onTermination { timer.stop() }
}

private fun displays(): List<Any> = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.map {
  val configuration = it.defaultConfiguration
  listOf(it.iDstring, configuration.bounds, configuration.defaultTransform.scaleX)
}
