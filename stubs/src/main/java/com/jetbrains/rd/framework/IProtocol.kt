// Stand-in for the rd framework's protocol: the wire, the scheduler and the serializers of one connection.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

interface IProtocol {
  val name: String
  val wire: IWire
  val scheduler: IScheduler
  val serializers: ISerializers
  val lifetime: Lifetime

  /** The model extension of [type] on this protocol; a protocol that keeps none creates it each time. */
  fun <T : Any> getOrCreateExtension(type: kotlin.reflect.KClass<T>, create: () -> T): T = create()
}
