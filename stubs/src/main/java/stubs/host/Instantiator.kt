// The host stand-in's way of creating registered classes: Kotlin objects, then the widest constructor that it can
// fill with the project, the application and a coroutine scope.
package stubs.host

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier

object Instantiator {
  @JvmStatic fun create(cls: Class<*>, area: ComponentManager?): Any {
    objectInstance(cls)?.let { return it }
    val ctors = cls.declaredConstructors.sortedByDescending { it.parameterCount }
    for (ctor in ctors) {
      val args = arguments(ctor, area) ?: continue
      ctor.isAccessible = true
      return ctor.newInstance(*args)
    }
    throw IllegalStateException("no constructor of ${cls.name} can be filled" + if (area == null) " without a project" else "")
  }

  private fun objectInstance(cls: Class<*>): Any? = try {
    val f = cls.getDeclaredField("INSTANCE")
    if (Modifier.isStatic(f.modifiers) && f.type == cls) { f.isAccessible = true; f.get(null) } else null
  }
  catch (e: NoSuchFieldException) {
    null
  }

  private fun arguments(ctor: Constructor<*>, area: ComponentManager?): Array<Any?>? =
    ctor.parameterTypes.map { type ->
      when {
        type == Project::class.java -> (area as? Project) ?: return null
        type == Application::class.java -> ApplicationManager.getApplication()
        type == ComponentManager::class.java -> area ?: ApplicationManager.getApplication()
        type == CoroutineScope::class.java -> Host.newScope()
        type == com.intellij.openapi.client.ClientProjectSession::class.java ->
          (area as? Project)?.let { com.jetbrains.rdclient.client.getFrontendProjectSession(it) } ?: return null
        type == com.intellij.openapi.client.ClientAppSession::class.java ->
          com.intellij.openapi.client.ClientSessionsUtil.getCurrentSession(ApplicationManager.getApplication())
        else -> return null
      }
    }.toTypedArray()

  /** True when the extension's class can only be made with a project. */
  @JvmStatic fun needsProject(ext: Extension): Boolean {
    if (Host.beanClasses[ext.ep] != null || ext.attr("fieldName") != null) return false
    val cls = try { Class.forName(ext.className ?: return false, false, ext.plugin.loader) } catch (t: Throwable) { return false }
    // an object whose class fails to load is made (and its failure reported) where all classes are created
    if (try { objectInstance(cls) } catch (e: LinkageError) { return false } != null) return false
    return cls.declaredConstructors.none { c -> c.parameterTypes.none { it == Project::class.java } } &&
           cls.declaredConstructors.any { c -> c.parameterTypes.any { it == Project::class.java } }
  }

  /** A bean whose fields take the registration's attributes of the same name. */
  @JvmStatic fun bean(cls: Class<*>, attrs: Map<String, String>): Any {
    val bean = create(cls, null)
    var c: Class<*>? = cls
    while (c != null && c != Any::class.java) {
      for (f in c.declaredFields) {
        val value = attrs[f.name] ?: continue
        if (Modifier.isStatic(f.modifiers)) continue
        f.isAccessible = true
        when (f.type) {
          String::class.java -> f.set(bean, value)
          Boolean::class.javaPrimitiveType -> f.setBoolean(bean, value.toBoolean())
          Int::class.javaPrimitiveType -> f.setInt(bean, value.toInt())
        }
      }
      c = c.superclass
    }
    return bean
  }
}
