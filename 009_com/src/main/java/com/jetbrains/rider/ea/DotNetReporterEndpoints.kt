package com.jetbrains.rider.ea

/**
 * Where error reports go. The address is a setting (`rider.ea.endpoint`) so that no run reaches a fixed server;
 * it points at this machine unless set.
 */
object DotNetReporterEndpoints {
  @Volatile
  private var lastKnownEndpointUrl: String? = null

  fun getLastKnownEndpointUrl(): String =
    lastKnownEndpointUrl ?: System.getProperty("rider.ea.endpoint", "http://localhost/xmlrpc").also { lastKnownEndpointUrl = it }
}
