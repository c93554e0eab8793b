package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

import com.intellij.openapi.diagnostic.Logger

/** The log of the port forwarding sockets. */
internal val logger: Logger = Logger.getInstance("#com.jetbrains.rd.platform.codeWithMe.portForwarding.socket")
