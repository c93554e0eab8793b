package com.intellij.cwm.plugin.common.rpc.requests

import com.jetbrains.codeWithMe.protocol.QueryRequest
import java.net.URI

/**
 * A query.
 */
class QueryCall(uri: URI, info: QueryRequest) : RpcCall(uri, "query", info)
