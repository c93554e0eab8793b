// Stand-in for the host platform's mark of a debugger value that can hold pinned members.
package com.intellij.xdebugger.impl.pinned.items

interface PinToTopValue
