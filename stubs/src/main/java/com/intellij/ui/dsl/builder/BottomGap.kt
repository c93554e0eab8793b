// Stand-in for the host platform's UI DSL BottomGap: the room below a row, in pixels.
package com.intellij.ui.dsl.builder

enum class BottomGap(val pixels: Int) { SMALL(4), MEDIUM(12) }
