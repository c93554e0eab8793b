// The host stand-in's service container, shared by the application and projects: registered services first,
// then light (@Service) and other concrete classes, each created once.
package stubs.host

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.project.Project
import com.intellij.openapi.components.Service
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.util.messages.MessageBus
import java.lang.reflect.Modifier

abstract class ComponentManagerImpl(parentBus: MessageBusImpl?) : UserDataHolderBase(), ComponentManager {
  private val services = HashMap<Class<*>, Any>()
  private val creating = HashMap<Class<*>, Thread>()
  val messageBusImpl = MessageBusImpl(this, parentBus)
  @Volatile private var disposed = false

  protected abstract fun registrations(): Map<String, Registration>

  override fun <T : Any?> getService(serviceClass: Class<T>): T? {
    synchronized(this) {
      services[serviceClass]?.let { @Suppress("UNCHECKED_CAST") return it as T }
    }
    val reg = registrations()[serviceClass.name]
    val implClass = when {
      reg != null -> Class.forName(reg.className, true, reg.plugin.loader)
      serviceClass.isAnnotationPresent(Service::class.java) -> serviceClass
      serviceClass.isInterface || Modifier.isAbstract(serviceClass.modifiers) -> return null
      else -> serviceClass
    }
    synchronized(this) {
      while (true) {
        services[serviceClass]?.let { @Suppress("UNCHECKED_CAST") return it as T }
        // another thread creating the same service: wait for it
        val owner = creating[serviceClass] ?: break
        check(owner != Thread.currentThread()) { "cyclic service initialization: ${serviceClass.name}" }
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN") (this as Object).wait()
      }
      creating[serviceClass] = Thread.currentThread()
    }
    try {
      val instance = Instantiator.create(implClass, this)
      if (instance is PersistentStateComponent<*>) StateStorage.load(instance, (this as? Project)?.basePath)
      synchronized(this) {
        services.putIfAbsent(serviceClass, instance)
        if (instance is Disposable) Disposer.register(this, instance)
        @Suppress("UNCHECKED_CAST") return services[serviceClass] as T
      }
    }
    finally {
      synchronized(this) {
        creating.remove(serviceClass)
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN") (this as Object).notifyAll()
      }
    }
  }

  override fun <T : Any?> getServiceIfCreated(serviceClass: Class<T>): T? = synchronized(this) {
    @Suppress("UNCHECKED_CAST") services[serviceClass] as T?
  }

  override fun getMessageBus(): MessageBus = messageBusImpl

  override fun isDisposed(): Boolean = disposed

  override fun dispose() {
    disposed = true
  }
}
