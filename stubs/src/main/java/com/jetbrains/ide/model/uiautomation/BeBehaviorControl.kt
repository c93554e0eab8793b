// Stand-in for the protocol UI model's control that wraps another and carries its behaviour on the client.
package com.jetbrains.ide.model.uiautomation

class BeBehaviorControl(val control: BeControl) : BeControl() {
  init {
    children += control
  }
}
