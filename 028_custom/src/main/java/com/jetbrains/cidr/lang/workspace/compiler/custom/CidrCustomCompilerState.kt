/*
 * Holds the persisted definitions file path and enabled flag.
 */
package com.jetbrains.cidr.lang.workspace.compiler.custom

import com.intellij.openapi.components.BaseState

class CidrCustomCompilerState : BaseState() {
  var definitionsFile by string("")

  var isEnabled by property(false)
}
