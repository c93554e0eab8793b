// Stand-in for the rd protocol's settings model of a client: tells when each project of the client is ready.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdserver.core.extModel

class SettingsModel {
  val projectIsReady: Signal<ProjectReadyChange> = Signal()

  /** The settings the frontend pushes to the backend. */
  val protocolStorage = com.jetbrains.rd.util.reactive.ViewableMap<KeyPathComponents, PredefinedValue>()
  val noBomForNewFiles = com.jetbrains.rd.util.reactive.Property(false)
  val virtualSpace = com.jetbrains.rd.util.reactive.Property(false)
  val rightMargin = com.jetbrains.rd.util.reactive.Property(120)
  val lineSeparator = com.jetbrains.rd.util.reactive.Property(LineSeparatorModel.LF)
  val stickyScrollEnabled = com.jetbrains.rd.util.reactive.Property(true)
  val disabledStickyLinesLanguages = com.jetbrains.rd.util.reactive.Property("")
  /** The settings stored on the backend's side, which the frontend persists for it. */
  val lowPriorityProtocolStorage = com.jetbrains.rd.framework.impl.RdMap<KeyPathComponents, PredefinedValue>()
  val insertPairBracket = com.jetbrains.rd.util.reactive.Property(true)
  val insertPairQuote = com.jetbrains.rd.util.reactive.Property(true)
  val surroundSelectionOnTyping = com.jetbrains.rd.util.reactive.Property(true)
  val reformatBlockOnClosingBrace = com.jetbrains.rd.util.reactive.Property(true)
  val useCamelHumps = com.jetbrains.rd.util.reactive.Property(true)
  val insertPairBraceOnEnter = com.jetbrains.rd.util.reactive.Property(true)
}

val IProtocol.settingsModel: SettingsModel get() = extModel(SettingsModel::class.java) { SettingsModel() }

