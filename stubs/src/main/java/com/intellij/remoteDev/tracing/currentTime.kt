// Stand-in for the remote-development tracing's clock, on the same scale as currentTimeWithAdjustment.
package com.intellij.remoteDev.tracing

fun getCurrentTime(): Long = System.nanoTime()
