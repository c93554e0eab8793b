package com.intellij.cwm.plugin.common.rpc.requests

import com.jetbrains.codeWithMe.protocol.LegacyConnectInfo
import java.net.URI

/**
 * A guest connected, the older call.
 */
class LegacyConnectCall(uri: URI, info: LegacyConnectInfo) : RpcCall(uri, "connect", info)
