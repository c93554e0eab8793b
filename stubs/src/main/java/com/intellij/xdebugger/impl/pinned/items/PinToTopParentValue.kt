// Stand-in for the host platform's debugger value whose pinned members are kept under its tag.
package com.intellij.xdebugger.impl.pinned.items

interface PinToTopParentValue : PinToTopValue {
  val customParentTag: String? get() = null
  val tag: String?
}
