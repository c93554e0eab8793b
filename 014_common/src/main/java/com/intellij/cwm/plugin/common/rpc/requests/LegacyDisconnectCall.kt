package com.intellij.cwm.plugin.common.rpc.requests

import com.jetbrains.codeWithMe.protocol.LegacyDisconnectInfo
import java.net.URI

/**
 * A guest disconnected, the older call.
 */
class LegacyDisconnectCall(uri: URI, info: LegacyDisconnectInfo) : RpcCall(uri, "disconnect", info)
