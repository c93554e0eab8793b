// Stand-in for the rd protocol model's KeyPathComponents: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

/** The path of a backend setting, as its parts. */
data class KeyPathComponents(val components: List<String>) {
  /** The path as the backend's settings storage writes it: under "/Default/", its parts joined by '/'. */
  val rawKey: String get() = "/Default/" + components.joinToString("/")
}
