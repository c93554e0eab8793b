// Stand-in for the RPC layer's transport: the channel of messages to the other end and the one of messages from it.
package fleet.rpc.core

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

class Transport<T>(val outgoing: SendChannel<T>, val incoming: ReceiveChannel<T>)
