// Stand-in for the rd platform's dispatcher of a protocol: its scheduler and one for work off the event thread.
package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.reactive.IScheduler

interface IRdDispatcher : IScheduler {
  val backgroundScheduler: IScheduler
}
