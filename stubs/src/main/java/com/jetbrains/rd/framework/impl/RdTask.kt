// Stand-in for the rd framework's task that its owner completes with a value, a fault or a cancellation.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IRdTask
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal

class RdTask<T> : IRdTask<T> {
  override val result: IOptProperty<RdTaskResult<T>> = object : IOptProperty<RdTaskResult<T>> {
    private val changes = Signal<RdTaskResult<T>>()
    @Volatile override var valueOrNull: RdTaskResult<T>? = null
    override val change: ISource<RdTaskResult<T>> get() = changes
    override fun set(newValue: RdTaskResult<T>) {
      synchronized(this) { if (valueOrNull != null) return; valueOrNull = newValue }
      changes.fire(newValue)
    }
  }

  fun set(value: T) = result.set(RdTaskResult.Success(value))
  fun fault(error: Throwable) = result.set(RdTaskResult.Fault(error))
  fun cancel() = result.set(RdTaskResult.Cancelled())

  companion object {
    fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().also { it.set(value) }
    fun <T> faulted(error: Throwable): RdTask<T> = RdTask<T>().also { it.fault(error) }
  }
}
