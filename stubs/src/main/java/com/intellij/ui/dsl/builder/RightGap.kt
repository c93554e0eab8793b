// Stand-in for the host platform's UI DSL RightGap: the room right of a cell, in pixels.
package com.intellij.ui.dsl.builder

enum class RightGap(val pixels: Int) { SMALL(6), COLUMNS(16) }
