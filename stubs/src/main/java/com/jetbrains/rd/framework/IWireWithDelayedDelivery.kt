// Stand-in for the rd framework's wire that holds incoming messages until told to deliver them.
package com.jetbrains.rd.framework

interface IWireWithDelayedDelivery {
  fun startDeliveringMessages()
}
