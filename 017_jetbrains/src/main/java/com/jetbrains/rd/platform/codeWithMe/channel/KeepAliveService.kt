package com.jetbrains.rd.platform.codeWithMe.channel

/** The keep-alive of a connection; its log is named after this class. */
class KeepAliveService
