package com.intellij.cwm.plugin.licensing

import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.InetSocketAddress

private class ConnectionAcceptor {
  // An accepted connection needs no further handling here.
  suspend fun accept(lifetime: Lifetime, address: InetSocketAddress) {
  }
}
