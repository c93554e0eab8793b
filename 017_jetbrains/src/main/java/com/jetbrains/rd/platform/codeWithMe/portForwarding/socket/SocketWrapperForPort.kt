/*
 * Connects each RD connection of one forwarded port to a fresh TCP socket on the local loopback
 * address and relays bytes both ways. On construction it logs port state changes and watches the
 * port's connection list. For every connection added, it starts a daemon thread running
 * monitorConnection, which opens the socket, maps the RD shutdown and data signals onto socket
 * calls, fires ready, and then pumps socket reads to the RD side until end of stream, an error or
 * the end of the connection's lifetime. One single-thread scheduler per port is shared by all its
 * connections, and two telemetry counters track the bytes in each direction.
 */
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.codeWithMe.model.DebugTrafficInfo
import com.jetbrains.codeWithMe.model.RdConnection
import com.jetbrains.codeWithMe.model.RdForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.readable
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.setScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.threading.SingleThreadScheduler
import io.opentelemetry.api.metrics.LongCounter
import io.opentelemetry.api.metrics.Meter
import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import kotlin.concurrent.thread

/**
 * Each instance serves one RdForwardedPort; the constructor lifetime bounds every subscription,
 * the shared scheduler and, through the connection view, every per-connection lifetime.
 */
class SocketWrapperForPort(private val lifetime: Lifetime,
                           private val rdPort: RdForwardedPort) {
    /**
     * Holds the string tables and logger shared by all instances; they are built once, when the
     * class is first initialised.
     */
    companion object {
        // per-position masks applied while unpacking the packed string table
        private val CHAR_MASKS = intArrayOf(79, 14, 100, 90, 127, 4, 62)

        // substitution table selected by the first char of an encoded entry
        private val SHIFT_TABLE = intArrayOf(
            81, 75, 252, 93, 238, 153, 247, 250, 29, 192,
            62, 48, 13, 150, 1, 112, 79, 151, 18, 31,
            56, 111, 246, 89, 59, 216, 233, 6, 2, 113,
            124, 239, 24, 97, 157, 45, 199, 55, 91, 19,
            237, 231, 141, 130, 33, 161, 98, 49, 66, 172,
            133, 210, 215, 37, 122, 177, 123, 67, 205, 134,
            106, 203, 249, 68, 8, 226, 36, 11, 136, 46,
            16, 118, 83, 131, 218, 95, 243, 28, 152, 251,
            204, 144, 61, 222, 197, 184, 69, 47, 235, 116,
            101, 236, 224, 120, 9, 34, 40, 189, 63, 185,
            164, 208, 0, 154, 162, 223, 121, 58, 207, 139,
            132, 14, 71, 165, 159, 227, 32, 202, 149, 147,
            193, 3, 190, 183, 196, 128, 119, 64, 127, 198,
            214, 17, 241, 242, 187, 244, 87, 102, 170, 160,
            212, 191, 22, 77, 135, 76, 99, 88, 200, 217,
            10, 234, 219, 15, 90, 179, 57, 7, 53, 126,
            109, 117, 211, 73, 176, 167, 107, 44, 206, 25,
            245, 181, 74, 96, 137, 166, 142, 23, 86, 110,
            108, 42, 228, 92, 194, 143, 84, 145, 213, 138,
            163, 230, 78, 27, 41, 225, 38, 12, 158, 125,
            221, 100, 21, 94, 178, 169, 232, 4, 173, 229,
            209, 5, 156, 155, 114, 175, 148, 140, 253, 72,
            80, 180, 248, 26, 30, 188, 85, 254, 35, 104,
            146, 129, 240, 70, 255, 103, 105, 174, 50, 20,
            182, 82, 52, 186, 65, 201, 51, 43, 168, 171,
            60, 195, 115, 220, 39, 54)

        /**
         * Both arrays have 56 slots, so every slot that decodeString computes must fall in 0..55;
         * decodedStrings caches each result by the same slot index.
         */
        private val encryptedStrings: Array<String?> = loadStrings()
        private val decodedStrings = arrayOfNulls<String>(56)

        private val logger = Logger.getInstance(Companion::class.java)

        /**
         * Fills one table from two packed sources in turn; the second call starts at the count
         * returned by the first, so its entries follow directly after the first batch.
         */
        private fun loadStrings(): Array<String?> {
            val table = arrayOfNulls<String>(56)
            val count = unpackStrings(table, 0, "", 8, 32)
            unpackStrings(table, count, "", 50, 24)
            return table
        }

        // Each packed entry is a length char followed by that many chars; the first entry's length is given.
        private fun unpackStrings(table: Array<String?>, start: Int, packed: String, firstLength: Int, xorKey: Int): Int {
            // count is the next free table slot and pos the read offset in packed; length holds
            // the size of the entry about to be read.
            var count = start
            var pos = 0
            var length = firstLength
            while (true) {
                val chars = packed.substring(pos, pos + length).toCharArray()
                for (j in chars.indices) {
                    // Each char is XORed with the call's key combined with a per-position mask;
                    // the mask index repeats every 7 chars, so positions j and j+7 share a mask.
                    chars[j] = (chars[j].code xor (xorKey xor CHAR_MASKS[j % 7])).toChar()
                }
                // Interning makes equal results share one String instance.
                table[count++] = String(chars).intern()
                pos += length
                // Stops once the offset reaches the end and returns the next free slot, which
                // loadStrings passes as the start of the following batch.
                if (pos >= packed.length) return count
                // The next entry's length is stored as a raw char code just before its chars, so
                // one entry can be up to 65535 chars long.
                length = packed[pos].code
                pos++
            }
        }

        /**
         * Picks a slot from index and the low 32 bits of key, then returns the cached text if
         * present; otherwise it decodes that slot's entry and caches it, so each slot is processed
         * at most once.
         */
        private fun decodeString(index: Int, seed: Int, key: Long): String {
            val keyBits = key.toInt()
            val slot = (index xor keyBits xor 0x27b5) and 0xffff
            decodedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The shift is read from the entry's first char before the loop rewrites it; only that
            // char's low 8 bits index the 256-entry table.
            val shift = SHIFT_TABLE[chars[0].code and 0xff]
            val mixed = seed xor keyBits
            // Two starting keys come from the low byte and the second byte of seed XOR keyBits,
            // each reduced by shift and wrapped into 0..255; for example, 10 − 30 = −20 becomes
            // 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            // Even positions use evenKey and odd positions use oddKey, giving two independent
            // chains that each depend on the chars already produced in that chain.
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // Masked to 8 bits, (k ushr 3) or (k shl 5) rotates k right by 3 (k = 1 gives
                    // 32); it is then XORed with the char just produced, not with the input char.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                }
                else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            decodedStrings[slot] = decoded
            return decoded
        }
    }

    /**
     * Counters are built per instance from the RDCT meter: sentBytesCounter counts bytes read from
     * the local socket and forwarded, and receivedBytesCounter counts bytes arriving from the RD
     * side for the socket.
     */
    private val meter: Meter = TelemetryManager.getMeter(RDCT)
    private val sentBytesCounter: LongCounter = meter.counterBuilder(decodeString(1734580380 - 14875, 1734580380 - 37507, 125311700400438L)).setUnit(decodeString(1734580380 - 14876, 1734580380 - 17399, 125311700400438L)).build()
    private val receivedBytesCounter: LongCounter =
      meter.counterBuilder(decodeString(1734580380 - 14869, -1734580380 + 38915, 125311700400438L)).setUnit(decodeString(1734580380 - 14870, 1734580380 - 19258, 125311700400438L)).build()

    init {
        val remotePort = rdPort.portNumber
        logger.info(decodeString(1734580380 - 14871, -1734580380 - -6957, 125311700400438L) + remotePort)

        // port state for logging
        rdPort.rdPortState.advise(lifetime) {
            if (logger.isDebugEnabled)
                logger.debug(decodeString(265678890 + 30437, -265678890 - 16384, 26706372346008L) + rdPort.rdPortState.valueOrNull?.readable(), null)
        }
        // One scheduler per wrapper, named with the port number; every connection of this port
        // gets it in monitorConnection.
        val localRunner = SingleThreadScheduler(lifetime, decodeString(1734580380 - 14872, 1734580380 - 12354, 125311700400438L) + remotePort + "")

        // The callback runs for each connection already present and for each one added later;
        // connectionLifetime ends when that entry is removed or the outer lifetime ends.
        rdPort.connections.view(lifetime) { connectionLifetime, _, rdConnection ->
            if (logger.isDebugEnabled)
                logger.debug(decodeString(2080211970 + 51347, -2080211970 - 40535, 88061794740999L) + rdConnection.connectionId + decodeString(2080211970 + 51352, -2080211970 - 59921, 88061794740999L) + rdConnection.clientInitiatedPortNumber, null)
            // monitorConnection blocks on socket reads, so each connection gets its own thread; it
            // is a daemon so it cannot keep the JVM alive.
            thread(isDaemon = true, name = decodeString(2080211970 + 51353, 2080211970 + 37502, 88061794740999L) + rdPort.portNumber + decodeString(2080211970 + 51362, -2080211970 - 38087, 88061794740999L) + rdConnection.connectionId) {
                logger.info(decodeString(339864510 - 62248, -339733440 - 61039, 16888151203584L) + rdConnection.connectionId)
                monitorConnection(connectionLifetime, rdPort, rdConnection, localRunner)
            }
            connectionLifetime.onTermination {
                if (logger.isDebugEnabled) logger.debug(decodeString(2064614640 + 33156, 2064614640 + 55092, 131999294562789L) + rdConnection.connectionId, null)
            }
        }
    }

    private fun monitorConnection(lt: Lifetime, port: RdForwardedPort, rdConnection: RdConnection, localRunner: IScheduler) {
        val remotePort = port.portNumber
        // The shared scheduler is attached before any signal below is advised or fired.
        rdConnection.setScheduler(localRunner)
        val socket = try {
            // Connects to the forwarded port number on loopback; on failure both destination
            // shutdowns fire and the method returns without ever firing ready.
            Socket(InetAddress.getLoopbackAddress(), remotePort)
        }
        catch (e: IOException) {
            logger.warn(decodeString(-498197070 - -3499, 498197070 - 13885, 19777826196704L) + remotePort + decodeString(-498197070 - -3498, -498197070 - -11956, 19777826196704L) + rdConnection.connectionId, e)
            rdConnection.destinationSocketInputShutdown.fire(Unit)
            rdConnection.destinationSocketOutputShutdown.fire(Unit)
            return
        }
        // Closing the socket when the lifetime ends makes a blocked read fail with
        // SocketException, which ends the read loop below.
        lt.onTermination { socket.close() }
        if (logger.isDebugEnabled) logger.debug(decodeString(-498197070 - -3501, 498197070 + 5234, 19777826196704L) + remotePort + decodeString(-498197070 - -3500, -498197070 - 1296, 19777826196704L) + rdConnection.connectionId, null)
        // The timeout comes from the registry; a value of 0 or below leaves the socket's default,
        // while a positive value makes a silent read end the connection rather than retry.
        val soTimeout = Registry.intValue(decodeString(-498197070 - -3495, 498197070 - 14549, 19777826196704L))
        if (soTimeout > 0) socket.soTimeout = soTimeout

        // When the peer's input closes, only our output is half-closed; the socket is fully closed
        // here only if input was already shut down, so whichever of the two handlers runs second
        // closes it.
        rdConnection.acceptedConnectionSocketInputShutdown.advise(lt) {
            try {
                if (logger.isDebugEnabled)
                    logger.debug(decodeString(1423420200 + 23264, 1423420200 + 36800, 55853178167702L) + remotePort + decodeString(1423420200 + 23271, -1423420200 - 48806, 55853178167702L) + rdConnection.connectionId, null)
                socket.shutdownOutput()
                if (socket.isInputShutdown) {
                    if (logger.isDebugEnabled)
                        logger.debug(decodeString(1423420200 + 23270, 1423420200 + 49220, 55853178167702L) + remotePort + decodeString(1423420200 + 23269, -1423420200 - 44379, 55853178167702L) + rdConnection.connectionId, null)
                    socket.close()
                }
            }
            catch (e: Throwable) {
                logger.warn(decodeString(1423420200 + 23268, 1423420200 + 23758, 55853178167702L) + remotePort + decodeString(1423420200 + 23269, -1423420200 - 44379, 55853178167702L) + rdConnection.connectionId, e)
            }
        }

        // Mirrors the previous handler: the peer's output shutdown half-closes our input and
        // closes the socket once output is shut down as well.
        rdConnection.acceptedConnectionSocketOutputShutdown.advise(lt) {
            try {
                if (logger.isDebugEnabled)
                    logger.debug(decodeString(-1976797740 + 44107, 1976797740 - 64476, 51108134061466L) + remotePort + decodeString(-1976797740 + 44077, 1976666670 + 63811, 51108134061466L) + rdConnection.connectionId, null)
                socket.shutdownInput()
                if (socket.isOutputShutdown) {
                    if (logger.isDebugEnabled)
                        logger.debug(decodeString(-1976797740 + 44106, 1976797740 - 52317, 51108134061466L) + remotePort + decodeString(-1976797740 + 44077, 1976666670 + 63811, 51108134061466L) + rdConnection.connectionId, null)
                    socket.close()
                }
            }
            catch (e: Throwable) {
                logger.warn(decodeString(-1976797740 + 44105, -1976797740 + 48377, 51108134061466L) + remotePort + decodeString(-1976797740 + 44077, 1976666670 + 63811, 51108134061466L) + rdConnection.connectionId, e)
            }
        }

        rdConnection.toDestinationSocket.advise(lt) {
            try {
                // Bytes are counted before the write, so a chunk whose write then fails is still
                // counted.
                receivedBytesCounter.add(it.bytes.size.toLong())
                if (logger.isTraceEnabled)
                    logger.trace(decodeString(-1810207770 + 43682, 1810207770 - 47740, 10396305666313L) + it.counter + decodeString(-1810207770 + 43683, -1810207770 + 41398, 10396305666313L) + rdConnection.connectionId)

                // Writes synchronously on the signal's thread; an IOException signals only output
                // shutdown, and the read loop keeps running.
                socket.getOutputStream().write(it.bytes)
            }
            catch (e: IOException) {
                logger.debug(decodeString(-1810207770 + 43684, -1810207770 + 56408, 10396305666313L) + remotePort + decodeString(-1810207770 + 43692, 1810207770 - 56376, 10396305666313L) + rdConnection.connectionId, e)
                rdConnection.destinationSocketOutputShutdown.fire(Unit)
            }
        }
        if (logger.isDebugEnabled)
            logger.debug(decodeString(-498197070 - -3494, -498197070 - -7517, 19777826196704L) + rdConnection.clientInitiatedPortNumber + decodeString(-498197070 - -3497, 498197070 - 10558, 19777826196704L) + port.rdPortState.valueOrNull?.socketAddress?.port + decodeString(-498197070 - -3496, 498197070 + 2504, 19777826196704L) + remotePort + decodeString(-498197070 - -3475, -498197070 - -11521, 19777826196704L) + rdConnection.connectionId, null)
        // Fired only after all three handlers are advised, so signals the peer sends in response
        // already have subscribers.
        rdConnection.ready.fire(Unit)
        // One reusable 4 MiB buffer (4 shl 20 = 4,194,304 bytes); each chunk sent copies only the
        // bytes read, so reusing it on the next read is harmless.
        val arr = ByteArray(4 shl 20)
        // Sequence number sent with each chunk, starting at 0 and advanced only after the chunk is
        // fired.
        var messageCounter = 0
        // Exits on end of lifetime, end of stream, a zero-length read or any exception; every path
        // falls through to the two shutdown fires.
        while (lt.isAlive) {
            try {
                if (logger.isTraceEnabled) logger.trace(decodeString(-498197070 - -3474, -498197070 - -16609, 19777826196704L) + rdConnection.connectionId)
                val size = socket.getInputStream().read(arr)

                // if the socket for some reason is closed
                // we can get -1 (normal end of the stream)
                // or 0 (if passed buffer is smaller then 1 byte)
                // but in our case it is not possible!
                if (size == -1) {
                    if (logger.isDebugEnabled) logger.debug(decodeString(-498197070 - -3477, 498197070 - 11677, 19777826196704L) + rdConnection.connectionId, null)
                    break
                }
                if (size == 0) {
                    logger.error(decodeString(-498197070 - -3476, -498197070 - -13510, 19777826196704L) + rdConnection.connectionId)
                    break
                }
                sentBytesCounter.add(size.toLong())
                if (logger.isTraceEnabled) logger.trace(decodeString(-498197070 - -3471, 498197070 - 5960, 19777826196704L) + messageCounter + decodeString(-498197070 - -3470, 498197070 - 8596, 19777826196704L) + size + decodeString(-498197070 - -3473, 498197070 - 24958, 19777826196704L) + rdConnection.connectionId)
                // take(size).toByteArray() copies bytes 0 until size, e.g. a 1500-byte read sends
                // a new 1500-byte array.
                rdConnection.toServerSocket.fire(DebugTrafficInfo(messageCounter, arr.take(size).toByteArray()))
                messageCounter++
            }
            catch (e: SocketTimeoutException) {
                // A read timeout is treated as the end of the connection, not retried.
                if (logger.isDebugEnabled) logger.debug(decodeString(-498197070 - -3472, -498197070 - -19140, 19777826196704L) + socket.soTimeout + decodeString(-498197070 - -3483, -498197070 - 2370, 19777826196704L) + rdConnection.connectionId, null)
                break
            }
            catch (e: SocketException) {
                // SocketException is also the expected result when lifetime termination closes the
                // socket mid-read; only the exception class and message are logged, without a
                // stack trace.
                logger.warn(decodeString(-498197070 - -3485, 498197070 - 11197, 19777826196704L) + e::class.java + decodeString(-498197070 - -3484, -498197070 - -20615, 19777826196704L) + (e.message
                                                                                                            ?: decodeString(-498197070 - -3482, -498197070 - -21447, 19777826196704L)) + decodeString(-498197070 - -3479, 498197070 - 15674, 19777826196704L) + rdConnection.connectionId)
                break
            }
            catch (e: IOException) {
                logger.warn(decodeString(-498197070 - -3478, -498197070 - -19649, 19777826196704L) + rdConnection.connectionId, e)
                break
            }
            catch (e: Throwable) {
                logger.warn(decodeString(-498197070 - -3481, -498197070 - -2112, 19777826196704L) + rdConnection.connectionId, e)
                break
            }
        }
        if (logger.isDebugEnabled) logger.debug(decodeString(-498197070 - -3480, -498197070 - -23836, 19777826196704L) + rdConnection.connectionId + decodeString(-498197070 - -3523, 498197070 - 7551, 19777826196704L) + lt.isAlive, null)
        // Both destination shutdowns fire after every loop exit, including when the lifetime has
        // already ended.
        rdConnection.destinationSocketInputShutdown.fire(Unit)
        rdConnection.destinationSocketOutputShutdown.fire(Unit)
    }
}
