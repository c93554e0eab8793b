// Stand-in for the rd framework's protocol: one connection's name, serializers, scheduler, wire and lifetime.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

class Protocol(
  override val name: String,
  override val serializers: ISerializers,
  override val scheduler: IScheduler,
  override val wire: IWire,
  override val lifetime: Lifetime,
) : IProtocol
