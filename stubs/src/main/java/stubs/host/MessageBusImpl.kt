// The host stand-in's message bus: a publisher calls every subscriber of its topic, the listeners that plugin.xml
// registers for the topic's interface, and, from the application's bus, the subscribers of every project's bus.
package stubs.host

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.util.Disposer
import com.intellij.util.messages.MessageBus
import com.intellij.util.messages.MessageBusConnection
import com.intellij.util.messages.Topic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

class MessageBusImpl(private val owner: ComponentManager, private val parent: MessageBusImpl?) : MessageBus {
  private val subscribers = CopyOnWriteArrayList<Pair<Topic<*>, Any>>()
  private val declared = CopyOnWriteArrayList<Pair<String, Any>>()
  private val children = CopyOnWriteArrayList<MessageBusImpl>()
  @Volatile private var disposed = false

  init {
    parent?.children?.add(this)
  }

  /** Creates a listener that plugin.xml registers, for the topic named by its listener interface. */
  fun listener(reg: Registration): Any {
    val instance = Instantiator.create(Class.forName(reg.className, true, reg.plugin.loader), owner)
    declared += (reg.attrs["topic"] ?: "") to instance
    return instance
  }

  private fun handlers(topic: Topic<*>): List<Any> {
    val result = ArrayList<Any>()
    subscribers.filter { it.first == topic }.mapTo(result) { it.second }
    declared.filter { it.first == topic.listenerClass.name }.mapTo(result) { it.second }
    for (child in children) result.addAll(child.handlers(topic))
    return result
  }

  @Suppress("UNCHECKED_CAST")
  override fun <L : Any?> syncPublisher(topic: Topic<L>): L {
    val handler = InvocationHandler { proxy, method, args ->
      when (method.name) {
        "toString" -> if (method.parameterCount == 0) return@InvocationHandler "publisher of $topic" else null
        "hashCode" -> if (method.parameterCount == 0) return@InvocationHandler System.identityHashCode(proxy) else null
        "equals" -> if (method.parameterCount == 1) return@InvocationHandler proxy === args[0] else null
      }
      for (h in handlers(topic)) {
        try {
          method.invoke(h, *(args ?: emptyArray()))
        }
        catch (e: InvocationTargetException) {
          System.err.println("[host] listener ${h.javaClass.name} of $topic failed: ${e.targetException}")
        }
      }
      null
    }
    return Proxy.newProxyInstance(topic.listenerClass.classLoader, arrayOf(topic.listenerClass), handler) as L
  }

  override fun connect(): MessageBusConnection = Connection()

  override fun connect(parentDisposable: Disposable): MessageBusConnection = Connection().also { Disposer.register(parentDisposable, it) }

  override fun connect(coroutineScope: CoroutineScope): MessageBusConnection = Connection().also { c ->
    coroutineScope.coroutineContext[Job]?.invokeOnCompletion { c.disconnect() }
  }

  override fun simpleConnect(): MessageBusConnection = Connection()

  override fun isDisposed(): Boolean = disposed || owner.isDisposed

  /** Ends delivery: the subscribers are dropped and the bus is no longer a child of its parent's. */
  override fun dispose() {
    disposed = true
    subscribers.clear()
    parent?.children?.remove(this)
  }

  private inner class Connection : MessageBusConnection {
    private val mine = CopyOnWriteArrayList<Pair<Topic<*>, Any>>()

    override fun <L : Any?> subscribe(topic: Topic<L>, handler: L) {
      val entry = topic to (handler as Any)
      mine += entry
      subscribers += entry
    }

    override fun disconnect() {
      subscribers.removeAll(mine.toSet())
      mine.clear()
    }

    override fun dispose() = disconnect()
  }
}
