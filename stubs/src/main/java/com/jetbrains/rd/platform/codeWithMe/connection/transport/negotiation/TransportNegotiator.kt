// Stand-in for the rd platform's transport negotiation: of the candidates given, the first that opens is used;
// nothing is measured or compared.
package com.jetbrains.rd.platform.codeWithMe.connection.transport.negotiation

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/** A way to reach the host: [open] connects within the lifetime it is given and throws when it can't. */
class TransportCandidate(val name: String, val open: suspend (Lifetime) -> Unit)

/** The transport chosen: [channel] lives as long as it is open. */
class NegotiatedTransport(val name: String, val channel: LifetimeDefinition)

class TransportNegotiator(private val lifetime: Lifetime) {
  private val candidates = mutableListOf<TransportCandidate>()

  fun addCandidates(list: List<TransportCandidate>) {
    candidates += list
  }

  suspend fun negotiate(lifetime: Lifetime = this.lifetime): NegotiatedTransport {
    var failure: Exception? = null
    for (candidate in candidates) {
      val channel = lifetime.createNested()
      try {
        candidate.open(channel)
        return NegotiatedTransport(candidate.name, channel)
      }
      catch (e: CancellationException) {
        channel.terminate()
        throw e
      }
      catch (e: Exception) {
        channel.terminate()
        failure = e
      }
    }
    throw IOException("no transport to the host could be opened", failure)
  }
}
