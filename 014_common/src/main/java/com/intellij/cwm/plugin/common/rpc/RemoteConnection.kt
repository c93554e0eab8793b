package com.intellij.cwm.plugin.common.rpc

/**
 * A remote side that RPC calls go to, by its address.
 */
abstract class RemoteConnection {
  abstract val url: String
}

/** The lobby as a host reports to it: [requester] reports for the session hosted on [originalHost]. */
class G2CConnection(override val url: String, val requester: String, val originalHost: String) : RemoteConnection()

/** A relay that a client connects through. */
class ClientToRelayConnection(override val url: String) : RemoteConnection()
