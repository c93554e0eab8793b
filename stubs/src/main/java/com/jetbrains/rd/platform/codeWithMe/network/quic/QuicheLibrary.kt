// Stand-in for the host's QUIC binding: the functions of the native quiche library that the transports call.
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.jetbrains.quiche.stubs.quiche_recv_info
import com.jetbrains.quiche.stubs.quiche_send_info
import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Library
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference
import com.sun.jna.ptr.PointerByReference
import java.nio.ByteBuffer

@Suppress("FunctionName")
interface QuicheLibrary : Library {
  fun quiche_version(): String
  fun quiche_config_new(version: Int): Pointer
  fun quiche_config_set_application_protos(config: Pointer, protos: ByteArray, protosLen: NativeSize): Int
  fun quiche_config_set_max_idle_timeout(config: Pointer, millis: Long)
  fun quiche_config_set_initial_max_data(config: Pointer, value: Long)
  fun quiche_config_set_initial_max_stream_data_bidi_local(config: Pointer, value: Long)
  fun quiche_config_set_initial_max_stream_data_bidi_remote(config: Pointer, value: Long)
  fun quiche_config_set_initial_max_streams_bidi(config: Pointer, value: Long)
  fun quiche_config_verify_peer(config: Pointer, verify: Byte)
  fun quiche_connect(serverName: String, scid: ByteArray, scidLen: NativeSize, local: Pointer, localLen: NativeSize,
                     peer: Pointer, peerLen: NativeSize, config: Pointer): PointerByReference
  fun quiche_conn_timeout_as_millis(conn: PointerByReference): Long
  fun quiche_conn_timeout_as_nanos(conn: PointerByReference): Long
  fun quiche_conn_recv(conn: PointerByReference, buf: ByteBuffer, bufLen: NativeSize, info: quiche_recv_info): NativeSize
  fun quiche_conn_on_timeout(conn: PointerByReference)
  fun quiche_conn_is_established(conn: PointerByReference): Byte
  fun quiche_conn_is_in_early_data(conn: PointerByReference): Byte
  fun quiche_conn_is_closed(conn: PointerByReference): Byte
  fun quiche_conn_readable(conn: PointerByReference): Pointer
  fun quiche_stream_iter_next(iter: Pointer, streamId: LongByReference): Byte
  fun quiche_stream_iter_free(iter: Pointer)
  fun quiche_conn_stream_recv(conn: PointerByReference, streamId: Long, out: ByteBuffer, bufLen: NativeSize, fin: ByteBuffer): NativeSize
  fun quiche_conn_stream_send(conn: PointerByReference, streamId: Long, buf: ByteArray, bufLen: NativeSize, fin: Byte): NativeSize
  fun quiche_conn_send(conn: PointerByReference, out: ByteBuffer, outLen: NativeSize, info: quiche_send_info): NativeSize
  fun quiche_conn_close(conn: PointerByReference, app: Byte, err: Long, reason: Pointer, reasonLen: NativeSize): Int
  fun quiche_conn_free(conn: PointerByReference)
}
