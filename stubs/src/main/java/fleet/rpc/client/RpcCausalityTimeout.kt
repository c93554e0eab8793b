// Stand-in for the RPC client's error: a call's result waited too long for the clock it depends on.
package fleet.rpc.client

class RpcCausalityTimeout(message: String, cause: Throwable?) : RuntimeException(message, cause)
