/*
 * Describes a session: its name, lifetime, optional token and server URI.
 */
package com.intellij.cwm.plugin.licensing

import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.URI

interface SessionInfo {
  val sessionName: String
  val lifetime: Lifetime
  val token: String?
  val serverUri: URI
}
