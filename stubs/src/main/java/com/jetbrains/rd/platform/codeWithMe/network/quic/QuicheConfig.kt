// Stand-in for the host's QUIC binding configuration: a native quiche config with the options a client needs.
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Pointer
import java.io.ByteArrayOutputStream
import java.time.Duration

class QuicheConfig {
  private val config: Pointer = Quiche.library.quiche_config_new(1)

  fun setCommonSensibleOptions(idleTimeout: Duration) {
    with(Quiche.library) {
      quiche_config_set_max_idle_timeout(config, idleTimeout.toMillis())
      quiche_config_set_initial_max_data(config, 10_000_000)
      quiche_config_set_initial_max_stream_data_bidi_local(config, 1_000_000)
      quiche_config_set_initial_max_stream_data_bidi_remote(config, 1_000_000)
      quiche_config_set_initial_max_streams_bidi(config, 100)
    }
  }

  /** The application protocols, sent as length-prefixed names. */
  fun setSupportedProtocols(protocols: Array<String>) {
    val bytes = ByteArrayOutputStream()
    for (protocol in protocols) {
      val name = protocol.toByteArray()
      bytes.write(name.size)
      bytes.write(name)
    }
    val wire = bytes.toByteArray()
    QuicheCommon.assertQuicheError("setting the protocols", Quiche.library.quiche_config_set_application_protos(config, wire, NativeSize(wire.size.toLong())).toLong())
  }

  fun getPointer(): Pointer = config
}
