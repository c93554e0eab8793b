package com.jetbrains.rdclient.daemon

import com.intellij.openapi.extensions.ExtensionPointName

/** Tells the traffic light of a backend-highlighted editor why analysis waits, while it is [isAvailable]. */
interface FrontendTrafficLightRendererExtension {
  val isAvailable: Boolean

  val tooltip: String?

  companion object {
    val EP_NAME: ExtensionPointName<FrontendTrafficLightRendererExtension> =
      ExtensionPointName.create("com.intellij.rdclient.trafficLightRendererExtension")
  }
}
