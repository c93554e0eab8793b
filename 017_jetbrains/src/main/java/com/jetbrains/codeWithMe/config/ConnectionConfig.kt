/*
 * Describes one named connection, decodable with kotlinx.serialization, with server and client
 * URIs.
 */
package com.jetbrains.codeWithMe.config

import java.net.URI
import kotlinx.serialization.Serializable

/**
 * Null-defaulted fields may be omitted from input; URIs need UriSerializer.
 */
@Serializable
internal data class ConnectionConfig(
  val name: String,
  val description: String? = null,
  @Serializable(UriSerializer::class) val serverUri: URI,
  @Serializable(UriSerializer::class) val clientUri: URI,
  val auth: Auth? = null,
  val roles: Set<ModuleInfo>,
  val token: String? = null,
  val endpoints: List<Endpoint>,
  val port: Int? = null,
  val metadata: BuildNumber? = null,
)
