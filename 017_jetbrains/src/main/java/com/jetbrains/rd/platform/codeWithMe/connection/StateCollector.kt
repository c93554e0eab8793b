package com.jetbrains.rd.platform.codeWithMe.connection

/** Turns connection states into state kinds: the same work as [StateTransitionEmitter]. */
internal typealias StateCollector = StateTransitionEmitter
