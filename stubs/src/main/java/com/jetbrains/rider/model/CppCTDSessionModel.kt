// Stand-in for the backend model's CppCTDSessionModel: one compile-time debugger session.
package com.jetbrains.rider.model

import com.jetbrains.rd.util.reactive.Signal

class CppCTDSessionModel {
  /** Fired when the session's tab is closed. */
  val onTabClosed: Signal<Unit> = Signal()
}
