package com.intellij.cwm.plugin.common.rpc.requests

import com.jetbrains.codeWithMe.protocol.ReconnectInfo
import java.net.URI

/**
 * The host reconnected.
 */
class ReconnectCall(uri: URI, info: ReconnectInfo) : RpcCall(uri, "g2c/reconnect", info)
