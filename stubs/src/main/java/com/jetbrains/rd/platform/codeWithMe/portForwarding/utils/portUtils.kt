// Stand-in for the remote-development port forwarding helpers: address conversions, readable states and the
// scheduler of a connection.
package com.jetbrains.rd.platform.codeWithMe.portForwarding.utils

import com.jetbrains.codeWithMe.model.RdConnection
import com.jetbrains.codeWithMe.model.RdPortState
import com.jetbrains.codeWithMe.model.RdSocketAddress
import com.jetbrains.rd.util.reactive.IScheduler
import java.net.InetSocketAddress

fun RdPortState.readable(): String = "$state" + (socketAddress?.let { " ${it.host}:${it.port}" } ?: "") + (error?.let { " ($it)" } ?: "")

fun InetSocketAddress.toRdSocketAddress(): RdSocketAddress = RdSocketAddress(address?.hostAddress ?: hostString, port)

fun RdSocketAddress.toSocketAddress(): InetSocketAddress = InetSocketAddress(host, port)

fun RdConnection.setScheduler(scheduler: IScheduler) {
  this.scheduler = scheduler
}
