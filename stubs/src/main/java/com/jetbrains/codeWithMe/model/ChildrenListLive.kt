// Stand-in for the rd protocol model of a value's children that the backend sends in batches.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableList

class ChildrenListLive {
  val children = ViewableList<Any>()
  /** How many more children there are when the backend stops sending. */
  val tooManyChildren = Signal<Int>()
  val getNextChildren = Signal<Unit>()
}
