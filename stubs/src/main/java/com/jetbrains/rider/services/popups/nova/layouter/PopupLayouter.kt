// Stand-in for the rider popup layouter: places a popup of a given size at an anchor point in a project's frame.
package com.jetbrains.rider.services.popups.nova.layouter

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle

open class PopupLayouter(val project: Project, lifetime: Lifetime, anchor: Point) {
  /** The popup's size; the layout follows it. */
  val size: Property<Dimension?> = Property(null)
  private val layoutProperty = Property<Rectangle?>(null)

  /** The popup's bounds on the screen; null until its size is known. */
  val layout: IPropertyView<Rectangle?> get() = layoutProperty

  init {
    size.advise(lifetime) { layoutProperty.value = it?.let { size -> Rectangle(anchor, size) } }
  }
}

/** A layouter that leaves the placing to the popup, from the data context it is shown for. */
class HackPopupLayouter(project: Project, lifetime: Lifetime, val dataContext: DataContext) : PopupLayouter(project, lifetime, Point())

/** Makes the layouter of a popup for the popup's lifetime. */
fun interface PopupLayouterSource {
  fun createLayouter(lifetime: Lifetime): PopupLayouter
}

/** Where the popup's top left corner goes. */
fun Rectangle.getLocation(): Point = location
