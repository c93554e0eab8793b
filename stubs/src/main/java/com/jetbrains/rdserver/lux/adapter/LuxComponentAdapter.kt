// Stand-in for the remote-development backend's adapter that streams a Swing window's drawing to a client ("Lux"):
// no client draws here, so nothing is bound and no drawing is collected.
package com.jetbrains.rdserver.lux.adapter

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.awt.Window

class LuxComponentAdapter(val window: Window) {
  val disposable: Disposable = Disposer.newDisposable("lux adapter")
  @Volatile var isBound: Boolean = false
    private set
  @Volatile private var collected = 0

  fun drawOperationsCollected(): Int = collected

  fun flush() {
    collected = 0
  }
}
