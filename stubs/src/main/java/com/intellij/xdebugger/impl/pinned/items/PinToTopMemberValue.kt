// Stand-in for the host platform's debugger value that can be pinned to the top of its parent.
package com.intellij.xdebugger.impl.pinned.items

interface PinToTopMemberValue : PinToTopValue {
  val customMemberName: String? get() = null
  val isPinned: Boolean? get() = null
  fun canBePinned(): Boolean = true
}
