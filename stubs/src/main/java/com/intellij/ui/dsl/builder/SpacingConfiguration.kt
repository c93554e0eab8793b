// Stand-in for the host platform's UI DSL spacing configuration: the vertical gap around components.
package com.intellij.ui.dsl.builder

interface SpacingConfiguration {
  val verticalComponentGap: Int
}
