// Stand-in for the thin client's check whether the program runs as a thin client (a switch: -Dhost.thinClient=true).
package com.jetbrains.thinclient.util

object ThinClientUtil {
  @JvmStatic fun isThinClientAppMode(): Boolean = System.getProperty("host.thinClient").toBoolean()
}
