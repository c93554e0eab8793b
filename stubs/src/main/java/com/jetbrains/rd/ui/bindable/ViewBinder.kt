// Stand-in for the protocol UI's view binder: makes the Swing view of one kind of protocol control.
package com.jetbrains.rd.ui.bindable

import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent

interface ViewBinder<T> {
  fun bind(viewModel: T, lifetime: Lifetime): JComponent
}
