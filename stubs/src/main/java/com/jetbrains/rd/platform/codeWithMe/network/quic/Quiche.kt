// Stand-in for the host's QUIC binding loader: the native quiche library, loaded on first use (a missing library
// fails here, as it would on a machine without it).
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.sun.jna.Native

object Quiche {
  @JvmStatic val library: QuicheLibrary by lazy { Native.load("quiche", QuicheLibrary::class.java) }
}
