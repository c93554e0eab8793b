// Stand-in for the rd framework's timeouts of a synchronous call.
package com.jetbrains.rd.framework.impl

class RpcTimeouts(val warnAwaitTime: Long, val errorAwaitTime: Long) {
  companion object {
    val default = RpcTimeouts(200L, 3000L)
    val infinite = RpcTimeouts(Long.MAX_VALUE, Long.MAX_VALUE)
  }
}
