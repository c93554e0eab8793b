// Stand-in for the host's lesson DSL: the steps that play a task automatically in the lesson's self-test.
package training.dsl

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ex.ActionUtil
import java.awt.Window
import javax.swing.JList

class TaskTestContext(val runtime: TaskRuntimeContext) {
  /** A list found on screen by an item's text. */
  class ListFixture(val list: JList<*>?) {
    fun clickItem(text: String) {
      val model = list?.model ?: return
      val index = (0 until model.size).firstOrNull { model.getElementAt(it).toString().contains(text) } ?: return
      list.selectedIndex = index
    }
  }

  fun action(actionId: String) {
    val action = ActionManager.getInstance().getAction(actionId) ?: return
    val event = AnActionEvent.createFromAnAction(action, null, "LessonTest", DataContext.EMPTY_CONTEXT)
    ActionUtil.performActionDumbAwareWithCallbacks(action, event)
  }

  fun actions(vararg actionIds: String) {
    actionIds.forEach { action(it) }
  }

  /** Types [text] at the caret of the lesson's editor. */
  fun type(text: String) {
    val editor = runtime.editor
    val offset = editor.caretModel.offset
    editor.document.insertString(offset, text)
    editor.caretModel.moveToOffset(offset + text.length)
  }

  fun ideFrame(action: TaskTestContext.() -> Unit) {
    action()
  }

  fun jList(containingText: String): ListFixture {
    val lists = Window.getWindows().asSequence().filter { it.isShowing }
      .flatMap { com.intellij.util.ui.UIUtil.uiTraverser(it).preOrderDfsTraversal().toList() }.filterIsInstance<JList<*>>()
    return ListFixture(lists.firstOrNull { l -> (0 until l.model.size).any { l.model.getElementAt(it).toString().contains(containingText) } })
  }
}
