package com.jetbrains.rd.platform.codeWithMe.session

/** The mode a protocol hub runs in, named by its tag. */
data class ConnectionMode(val tag: ModeTag = DefaultMode)
