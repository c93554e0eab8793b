package com.jetbrains.rd.platform.codeWithMe.connect

import com.intellij.openapi.diagnostic.Logger

internal val rdLogger: Logger = Logger.getInstance(CreatorRegistry::class.java)

internal val LOG: Logger = Logger.getInstance(GuestConnectJob::class.java)
