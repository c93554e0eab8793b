package com.intellij.cwm.plugin.common.rpc.requests

import com.jetbrains.codeWithMe.protocol.ConnectInfo
import java.net.URI

/**
 * A guest connected, reported by the host.
 */
class ConnectCall(uri: URI, info: ConnectInfo) : RpcCall(uri, "g2c/connect", info)
