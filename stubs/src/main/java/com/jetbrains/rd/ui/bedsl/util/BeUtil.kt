// Stand-in for the protocol UI DSL's utilities: sizes are sent to the client unscaled.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.ui.scale.JBUIScale

object BeUtil {
  fun descale(size: Int): Int = Math.round(size / JBUIScale.scale(1f))
}
