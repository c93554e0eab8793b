// The host stand-in's settings storage: a service with @State starts from its component in the project's
// .idea/<storage file> (an application's service from <config>/options/<storage file>), an Element state as its
// <component> element, other states read as <option name="..." value="..."/> elements set through the state's setters.
package stubs.host

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.util.JDOMUtil
import org.w3c.dom.Element
import java.nio.file.Files
import java.nio.file.Paths
import javax.xml.parsers.DocumentBuilderFactory

object StateStorage {
  @JvmStatic fun load(component: PersistentStateComponent<*>, basePath: String?) {
    val annotation = component.javaClass.getAnnotation(State::class.java) ?: return
    val fileName = (annotation.storages.firstOrNull { !it.deprecated } ?: annotation.storages.firstOrNull())?.let { it.value.ifEmpty { it.file } }?.replace("\$WORKSPACE_FILE\$", "workspace.xml") ?: return
    val file = (if (basePath != null) Paths.get(basePath, ".idea") else PathManager.getConfigDir().resolve("options")).resolve(fileName)
    if (!Files.isRegularFile(file)) return
    if (component.state is org.jdom.Element) {
      val element = JDOMUtil.load(file).getChildren("component").filterIsInstance<org.jdom.Element>()
        .firstOrNull { it.getAttributeValue("name") == annotation.name } ?: return
      @Suppress("UNCHECKED_CAST") (component as PersistentStateComponent<org.jdom.Element>).loadState(element)
      println("[host] loaded settings ${annotation.name} from $file")
      return
    }
    val root = Files.newInputStream(file).use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }.documentElement
    val element = root.children("component").firstOrNull { it.getAttribute("name") == annotation.name } ?: return
    try {
      val state = (component.state ?: return).javaClass.getDeclaredConstructor().newInstance()
      for (option in element.children("option")) set(state, option)
      @Suppress("UNCHECKED_CAST") (component as PersistentStateComponent<Any>).loadState(state)
      println("[host] loaded settings ${annotation.name} from $file")
    }
    catch (e: ReflectiveOperationException) {
      println("[host] FAILED to load settings ${annotation.name} from $file: $e")
    }
  }

  private fun set(state: Any, option: Element) {
    val name = option.getAttribute("name")
    val setterName = "set" + (if (name.startsWith("is") && name.length > 2 && name[2].isUpperCase()) name.substring(2) else name)
      .replaceFirstChar { it.uppercase() }
    val setter = state.javaClass.methods.firstOrNull { it.name == setterName && it.parameterCount == 1 } ?: return
    val value = option.getAttribute("value")
    setter.invoke(state, when (setter.parameterTypes[0]) {
      Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> value.toBoolean()
      Int::class.javaPrimitiveType, Int::class.javaObjectType -> value.toInt()
      Long::class.javaPrimitiveType, Long::class.javaObjectType -> value.toLong()
      else -> value
    })
  }
}
