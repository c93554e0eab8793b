/*
 * Collects the on-screen regions of two kinds of embedded controls and fills them with translucent
 * colours on `g`. Callers pass each component and its ancestor chain to `handleComponent`. It adds
 * or subtracts the component's visible rectangle, converted into `drawComponent` coordinates, on
 * two accumulated `Area`s and records an outline path. Trees, tables and lists with neither kind
 * around them are classified by stamping their cell renderers. The shapes are mutable state built
 * up across calls, so every `handleComponent` call must come before `paint`.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.ui.JBColor
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Color
import java.awt.Component
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Area
import java.awt.geom.GeneralPath
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.ListCellRenderer
import javax.swing.SwingUtilities

internal class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of rectangles classified by `isBeControl`, minus holes cut by `handleComponent` for lux
   * controls nested inside them.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of lux controls nested in be controls; `paint` strokes it with an opaque colour.
   */
  private val beControlLine = GeneralPath()

  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // The first element of `parents` is skipped, and `find` takes the first remaining element of
    // either kind, or null; a null result makes both `hasParent` flags false.
    val parentBeControl = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }
    val isBeControl = isBeControl(component)
    val isLuxControl = isLuxControl(component)
    val hasParentBeControl = isBeControl(parentBeControl)
    val hasParentLuxControl = isLuxControl(parentBeControl)
    // a control nested in a control of the same kind is already covered by the outer one
    if (isBeControl && hasParentBeControl) return
    if (isLuxControl && hasParentLuxControl) return

    if (isBeControl) {
      val visibleRect = visibleBounds(component, drawComponent)
      beControlShape.add(Area(visibleRect))
      // A be control inside a lux control cuts its rectangle out of the lux area, so that region
      // is filled only in the be colour.
      if (hasParentLuxControl) luxControlShape.subtract(Area(visibleRect))
    }
    else if (isLuxControl) {
      val visibleRect = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(visibleRect))
      // A lux control inside a be control leaves a hole in the be area and gets an outline
      // instead.
      if (hasParentBeControl) {
        beControlLine.append(visibleRect, false)
        beControlShape.subtract(Area(visibleRect))
      }
    }
    else if (hasParentLuxControl) {
      val visibleRect = visibleBounds(component, drawComponent)
      luxControlShape.subtract(Area(visibleRect))
      beControlShape.subtract(Area(visibleRect))
    }
    else if (hasParentBeControl) return
    else handleRenderersIfNeeded(component)
  }

  @Suppress("KotlinConstantConditions", "UNCHECKED_CAST")
  fun handleRenderersIfNeeded(component: JComponent) {
    // The flag is read from the registry on every call. When it is false, each loop stops after
    // its first row or item, and the whole component is coloured from that sample.
    val preciseHighlighting = Registry.get(STRING("006", .6725228037956096421e20.toLong())).asBoolean()
    when (component) {
      is JTree -> {
        for (row in 0 until component.rowCount) {
          val value = component.getPathForRow(row).lastPathComponent
          val rendererComponent = component.cellRenderer.getTreeCellRendererComponent(
            component,
            value,
            false,
            false,
            true,
            row,
            false
          )
          // Renderer components are not part of the hierarchy; giving them the row bounds lets
          // `handleRenderer` offset control rectangles into tree coordinates.
          rendererComponent.bounds = component.getRowBounds(row)
          handleRenderer(component, rendererComponent, value, preciseHighlighting)
          if (!preciseHighlighting) break
        }
      }
      is JTable -> {
        for (row in 0 until component.rowCount) {
          for (column in 0 until component.columnCount) {
            val value = component.getValueAt(row, column)
            val rendererComponent = component.getCellRenderer(row, column).getTableCellRendererComponent(
              component, value, false, false, row, column
            )
            rendererComponent.bounds = component.getCellRect(row, column, false)
            handleRenderer(component, rendererComponent, value, preciseHighlighting)
          }
          // For tables the break sits outside the column loop, so all columns of row 0 are still
          // examined.
          if (!preciseHighlighting) break
        }
      }
      is JList<*> -> {
        for (index in 0 until component.model.size) {
          val value = component.model.getElementAt(index)
          val cellRenderer = component.cellRenderer as ListCellRenderer<Any?>
          val rendererComponent = cellRenderer.getListCellRendererComponent(
            component, value, index, false, false
          )
          rendererComponent.bounds = component.getCellBounds(index, index)
          handleRenderer(component, rendererComponent, value, preciseHighlighting)
          if (!preciseHighlighting) break
        }
      }
    }
  }

  fun handleRenderer(component: JComponent,
                     rendererComponent: Component,
                     nodeValue: Any?,
                     preciseHighlighting: Boolean) {
    // A lazy pre-order walk of the renderer that keeps visible components of either kind.
    val controls = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal().filter { it.isVisible }.filter { isLuxControl(it) || isBeControl(it) }
    // When the cell value is itself a `BeControl`, the per-control pass is skipped and the whole
    // component is coloured in the else branch.
    if (preciseHighlighting && !isBeControlData(nodeValue)) {
      UIUtil.layoutRecursively(rendererComponent)
      // The renderer bounds are in the owner's coordinates, so cells scrolled out of view give an
      // empty intersection and are skipped.
      val rendererRect = rendererComponent.bounds.intersection(component.visibleRect)
      if (rendererRect.isEmpty) return
      for (control in controls) {
        val controlShape = when {
          isBeControl(control) -> beControlShape
          isLuxControl(control) -> luxControlShape
          else -> continue
        }
        // The control's rectangle is clipped to the renderer, then shifted by the renderer origin
        // into the owner's space. For example, a control at (4, 2) in a row at (0, 40) becomes (4,
        // 42).
        val controlRect = SwingUtilities.convertRectangle(control, control.bounds, rendererComponent)
          .intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (controlRect.isEmpty) continue
        controlRect.x += rendererComponent.x
        controlRect.y += rendererComponent.y
        val visibleRect = SwingUtilities.convertRectangle(component, controlRect, drawComponent)
        controlShape.add(Area(visibleRect))
      }
    } else {
      val visibleRect = visibleBounds(component, drawComponent)
      // `first()` yields null when no control matched; then only a `BeControl` value adds
      // anything.
      val control = controls.first()
      if (isBeControl(control) || isBeControlData(nodeValue)) {
        beControlShape.add(Area(visibleRect))
      } else if (isLuxControl(control)) {
        luxControlShape.add(Area(visibleRect))
      }
    }
  }

  private fun visibleBounds(component: JComponent, parentComponent: Component): Rectangle =
    SwingUtilities.convertRectangle(component, component.visibleRect, parentComponent)

  fun paint() {
    // Each colour is built from a pair of registry values, one for the colour and one for the
    // alpha.
    val stitchingRed = getColor(Registry.get(STRING("007", .1811474783394849160e19.toLong())), Registry.get(STRING("008", .5791504523188523801e19.toLong())))
    val stitchingBlue = getColor(Registry.get(STRING("009", .8663574730664442119e19.toLong())), Registry.get(STRING("010", .7116097312325739390e19.toLong())))
    if (!luxControlShape.isEmpty) {
      g.color = stitchingRed
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = stitchingBlue
      g.fill(beControlShape)
    }
    // The outline uses the blue hue at full alpha, so nested lux controls stay visible against the
    // translucent fill.
    g.color = UIUtil.toAlpha(stitchingBlue, 255)
    g.draw(beControlLine)
  }

  private fun isBeControl(component: Component?): Boolean {
    // A component counts as a be control if this client property is set, or if it is a
    // `BeControlsAccessibleJPanel`.
    if (component is JComponent && component.getClientProperty(STRING("011", .4339737527378948152e19.toLong())) != null) {
      return true
    }
    if (component is BeControlsAccessibleJPanel) {
      return true
    }
    return false
  }

  private fun isLuxControl(component: Component?) = component is LuxFrontendPanel

  private fun isBeControlData(data: Any?) = data is BeControl

  private fun getColor(colorProperty: RegistryValue, alphaProperty: RegistryValue): Color {
    // Falls back to magenta when the registry value cannot be read as a colour.
    val color = colorProperty.asColor(JBColor.MAGENTA)!!
    return UIUtil.toAlpha(color, alphaProperty.asInteger())
  }
}
