// The host stand-in's status bar: on opening a project it makes the widgets of the registered factories that are
// available there and turned on (by default, or named in the property host.statusBarWidgets), prints what they
// show, and clicks a widget by its id.
package stubs.host

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.StatusBarWidget
import com.intellij.openapi.wm.StatusBarWidgetFactory
import com.intellij.openapi.wm.impl.status.EditorBasedStatusBarPopup
import com.intellij.openapi.wm.TextWidgetPresentation
import com.intellij.openapi.wm.WidgetPresentation
import com.intellij.openapi.wm.WidgetPresentationDataContext
import com.intellij.openapi.wm.WidgetPresentationFactory
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import java.awt.event.MouseEvent
import java.util.concurrent.ConcurrentHashMap
import javax.swing.JLabel

object StatusBars {
  private val widgets = ConcurrentHashMap<Project, MutableMap<String, WidgetPresentation>>()

  private fun turnedOn(factory: StatusBarWidgetFactory): Boolean =
    factory.isEnabledByDefault || factory.id in System.getProperty("host.statusBarWidgets", "").split(',').map { it.trim() }

  /** Makes the project's widgets; returns them by id. */
  @JvmStatic fun install(project: Project): Map<String, WidgetPresentation> {
    val map = widgets.getOrPut(project) { LinkedHashMap() }
    for (factory in Host.extensions<StatusBarWidgetFactory>("com.intellij.statusBarWidgetFactory", project)) {
      try {
        if (factory.id in map || !factory.isAvailable(project) || !turnedOn(factory)) continue
        if (factory !is WidgetPresentationFactory) {
          val widget = factory.createWidget(project) ?: continue
          classicWidgets.getOrPut(project) { LinkedHashMap() }[factory.id] = widget
          println("[host] status bar widget ${factory.id}" + (showText(widget)?.let { ": $it" } ?: ""))
          continue
        }
        val presentation = factory.createPresentation(WidgetPresentationDataContext(project), Host.newScope())
        map[factory.id] = presentation
        val text = (presentation as? TextWidgetPresentation)?.let { runBlocking { it.text().firstOrNull() } }
        println("[host] status bar widget ${factory.id}" + (text?.let { ": $it" } ?: ""))
      }
      catch (t: Throwable) {
        Host.failures++
        println("[host] FAILED status bar widget ${factory.id}: $t")
      }
    }
    return map
  }

  @JvmStatic fun widget(project: Project, id: String): WidgetPresentation? = widgets[project]?.get(id)

  private val classicWidgets = ConcurrentHashMap<Project, MutableMap<String, StatusBarWidget>>()

  /** Recomputes an editor-based widget's state and gives the text it shows. */
  private fun showText(widget: StatusBarWidget): String? {
    val popup = widget as? EditorBasedStatusBarPopup ?: return null
    popup.update()
    return (popup.getComponent() as? JLabel)?.takeIf { it.isVisible }?.text
  }

  /** Clicks the widget [id] of [project]; false when there is none. */
  @JvmStatic fun click(project: Project, id: String): Boolean {
    classicWidgets[project]?.get(id)?.let { classic ->
      println("[host] status bar widget $id" + (showText(classic)?.let { ": $it" } ?: " is hidden here"))
      return true
    }
    val widget = widget(project, id) ?: return false
    println("[host] clicking status bar widget $id")
    val source = JLabel()
    widget.getClickConsumer()?.invoke(MouseEvent(source, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 0, 0, 1, false))
    return true
  }
}
