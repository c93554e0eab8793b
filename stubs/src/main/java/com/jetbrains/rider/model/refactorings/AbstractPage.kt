// Stand-in for the rd protocol model of one page of a backend refactoring wizard: whether it may be left forward.
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rd.util.reactive.OptProperty

open class AbstractPage {
  val continueEnabled: OptProperty<Boolean> = OptProperty()
}
