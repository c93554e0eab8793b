package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Graphics2D

/** Reports the client's font metrics to an unattended host, at the start and when text was drawn at a wrong size. */
interface ThinClientFontMetricsReporterBase {
  fun initialize(lifetime: Lifetime, session: RemoteControlSession)

  fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D)
}
