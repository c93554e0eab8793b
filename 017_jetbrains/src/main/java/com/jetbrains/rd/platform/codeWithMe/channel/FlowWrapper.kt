package com.jetbrains.rd.platform.codeWithMe.channel

import kotlinx.coroutines.flow.MutableSharedFlow

/** A shared flow with a name for log lines. */
class FlowWrapper<T>(val name: String, val flow: MutableSharedFlow<T>)
