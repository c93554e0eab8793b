// The host stand-in's application: services, message bus and threads (the AWT event thread serves as the UI thread).
package stubs.host

import com.intellij.openapi.application.Application
import java.awt.EventQueue
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class ApplicationImpl : ComponentManagerImpl(null), Application, com.intellij.openapi.application.ex.ApplicationEx {
  private val pool: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r, "pooled").apply { isDaemon = true } }

  override fun registrations() = Host.appServices

  override fun invokeLater(runnable: Runnable) = EventQueue.invokeLater(runnable)

  override fun invokeAndWait(runnable: Runnable) {
    if (EventQueue.isDispatchThread()) runnable.run() else EventQueue.invokeAndWait(runnable)
  }

  override fun isDispatchThread(): Boolean = EventQueue.isDispatchThread()

  override fun executeOnPooledThread(action: Runnable): Future<*> = pool.submit(action)

  override fun <T : Any?> executeOnPooledThread(action: Callable<T>): Future<T> = pool.submit(action)

  /** Write actions run at once here, so none ever waits to start. */
  override fun isWriteActionPending(): Boolean = false

  override fun isUnitTestMode(): Boolean = System.getProperty("host.test") != null
}
