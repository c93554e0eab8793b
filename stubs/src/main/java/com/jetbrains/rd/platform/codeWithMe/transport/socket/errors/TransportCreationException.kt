// Stand-in for the rd transport's error when no transport could be created.
package com.jetbrains.rd.platform.codeWithMe.transport.socket.errors

class TransportCreationException(message: String) : Exception(message)
