// Stand-in for the RPC layer's transport message: one serialized message carried between the two ends.
package fleet.rpc.core

data class TransportMessage(val payload: String)
