package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.AnAction
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.currentCoroutineContext

/**
 * Interceptor state carried in the coroutine context of an update
 */
internal class InterceptorContextElement(
  /** Cache of group children */
  val childrenCache: ConcurrentHashMap<AnAction, Array<AnAction>>?,
  /** Collected backend action ids: if not null, the context is collecting ids */
  val backendIds: MutableSet<String>?
)
  : AbstractCoroutineContextElement(Companion)
{
  /**
   * Shows only the mode, never the cache or id contents.
   */
  override fun toString(): String =
    "InterceptorContext(${if (this.backendIds != null) "collecting ids" else "regular"})"

  companion object : CoroutineContext.Key<InterceptorContextElement> {
    /**
     * No children cache and no id collection, so callers recompute children every time.
     */
    val EMPTY = InterceptorContextElement(childrenCache = null, backendIds = null)

    /**
     * Never null: code outside an interceptor context gets EMPTY.
     */
    suspend fun get() : InterceptorContextElement =
      currentCoroutineContext()[Companion] ?: EMPTY
  }
}
