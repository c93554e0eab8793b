// Stand-in for the kernel's transactor, found in a coroutine context under its companion key.
package fleet.kernel

import kotlin.coroutines.CoroutineContext

interface Transactor : CoroutineContext.Element {
  companion object : CoroutineContext.Key<Transactor>

  override val key: CoroutineContext.Key<*> get() = Transactor
}
