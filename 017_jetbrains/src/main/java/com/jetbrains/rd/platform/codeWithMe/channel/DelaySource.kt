package com.jetbrains.rd.platform.codeWithMe.channel

import kotlin.time.Duration

/** Holds an artificial delay that a connection adds to its traffic. */
interface DelaySource {
  fun getDelay(): Duration
  fun setDelay(delay: Duration)
}
