// Stand-in for the rd library's IViewableList: a list that tells its handlers each element added or removed.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

interface IViewableList<out T : Any> : List<T>, ISource<IViewableList.Event<T>> {
  sealed class Event<out T>(val index: Int) {
    class Add<out T>(index: Int, val newValue: T) : Event<T>(index)
    class Remove<out T>(index: Int, val oldValue: T) : Event<T>(index)
    class Update<out T>(index: Int, val oldValue: T, val newValue: T) : Event<T>(index)

    val newValueOpt: T? get() = (this as? Add)?.newValue
  }

  /** The changes of the list from now on, one event each (advising the list itself first replays its elements). */
  val change: ISource<Event<T>> get() = this

  /** Calls [handler] for the elements already present, then for each one added or removed. */
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, Int, T) -> Unit) {
    advise(lifetime) { event ->
      when (event) {
        is Event.Add -> handler(AddRemove.Add, event.index, event.newValue)
        is Event.Remove -> handler(AddRemove.Remove, event.index, event.oldValue)
        is Event.Update -> {
          handler(AddRemove.Remove, event.index, event.oldValue)
          handler(AddRemove.Add, event.index, event.newValue)
        }
      }
    }
  }

  /** [view] with the index and the element as a pair. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Pair<Int, T>) -> Unit) = view(lifetime) { lt, index, value -> handler(lt, index to value) }

  /** Calls [handler] for each element with a lifetime that lasts while the element stays. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Int, T) -> Unit) {
    val lifetimes = ArrayList<LifetimeDefinition>()
    adviseAddRemove(lifetime) { kind, index, value ->
      if (kind == AddRemove.Add) {
        val nested = lifetime.createNested()
        lifetimes.add(index, nested)
        handler(nested, index, value)
      }
      else {
        lifetimes.removeAt(index).terminate()
      }
    }
  }
}
