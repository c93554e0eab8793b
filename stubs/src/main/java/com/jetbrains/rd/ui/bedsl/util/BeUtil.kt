// Stand-in for the protocol UI DSL's utilities: sizes are sent to the client unscaled.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.ui.scale.JBUIScale

object BeUtil {
  fun descale(size: Int): Int = Math.round(size / JBUIScale.scale(1f))

  fun toBePosition(position: com.intellij.openapi.ui.popup.Balloon.Position?): com.jetbrains.rd.ide.model.BeBalloonPosition? = when (position) {
    com.intellij.openapi.ui.popup.Balloon.Position.below -> com.jetbrains.rd.ide.model.BeBalloonPosition.Below
    com.intellij.openapi.ui.popup.Balloon.Position.above -> com.jetbrains.rd.ide.model.BeBalloonPosition.Above
    com.intellij.openapi.ui.popup.Balloon.Position.atLeft -> com.jetbrains.rd.ide.model.BeBalloonPosition.AtLeft
    com.intellij.openapi.ui.popup.Balloon.Position.atRight -> com.jetbrains.rd.ide.model.BeBalloonPosition.AtRight
    null -> null
  }
}
