package com.intellij.cwm.plugin.common.rpc.requests

import java.net.URI

/**
 * Exchanges a one-time token for the relay's token.
 */
class OneTimeTokenCall(uri: URI, oneTimeToken: String) : RpcCall(uri, "token/exchange", mapOf("oneTimeToken" to oneTimeToken))
