package com.intellij.cwm.plugin.ports

/**
 * One row of the forwarded-ports table: the port as typed, and the side whose port is forwarded.
 */
class UiForwardedPort(var port: String, val type: Type) {
  enum class Type { Host, Guest }

  override fun toString(): String = "$type:$port"
}
