// Stand-in for what a client knows of its own QUIC side before it connects (its local endpoint).
package com.jetbrains.rd.platform.codeWithMe.network.quic

class QuicConnectionInfo
