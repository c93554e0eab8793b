package com.intellij.cwm.plugin.common.rpc.requests

import com.jetbrains.codeWithMe.protocol.DisconnectInfo
import java.net.URI

/**
 * A guest disconnected, reported by the host.
 */
class DisconnectCall(uri: URI, info: DisconnectInfo) : RpcCall(uri, "g2c/disconnect", info)
