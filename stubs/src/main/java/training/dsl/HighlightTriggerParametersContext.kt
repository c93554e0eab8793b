// Stand-in for the host's lesson DSL: which component or list item a task waits for (and highlights).
package training.dsl

import java.awt.Component

class HighlightTriggerParametersContext(val highlightBorder: Boolean) {
  /** The kind of component looked for, or null for list items. */
  var componentClass: Class<*>? = null
    private set
  var componentCheck: (TaskRuntimeContext.(Component) -> Boolean)? = null
    private set
  var listItemCheck: (TaskRuntimeContext.(Any) -> Boolean)? = null
    private set

  fun listItem(checkList: TaskRuntimeContext.(item: Any) -> Boolean) {
    listItemCheck = checkList
  }

  fun <T : Component> explicitComponentDetection(componentClass: Class<T>, selector: TaskRuntimeContext.(Component) -> Boolean) {
    this.componentClass = componentClass
    componentCheck = selector
  }

  inline fun <reified T : Component> component(noinline selector: TaskRuntimeContext.(T) -> Boolean) {
    explicitComponentDetection(T::class.java) { selector(it as T) }
  }
}
