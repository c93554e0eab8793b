package com.intellij.cwm.plugin.common.rpc.requests

import com.jetbrains.codeWithMe.protocol.GenericRequest
import java.net.URI

/**
 * A generic request.
 */
class ExecuteCall(uri: URI, info: GenericRequest) : RpcCall(uri, "execute", info)
