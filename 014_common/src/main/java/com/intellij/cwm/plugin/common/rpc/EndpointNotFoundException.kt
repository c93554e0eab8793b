package com.intellij.cwm.plugin.common.rpc

import java.io.IOException

/**
 * The remote side has no such call (it answered 404): an older side, asked the older way instead.
 */
class EndpointNotFoundException(message: String?, cause: Throwable?) : IOException(message, cause)
