package com.intellij.cwm.plugin.common.rpc.requests

import java.net.URI

/**
 * One RPC call: the service address, the call's path under it and the body sent.
 */
abstract class RpcCall(val uri: URI, val path: String, val body: Any?)
