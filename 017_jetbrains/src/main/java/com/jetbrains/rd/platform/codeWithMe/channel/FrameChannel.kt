/*
 * Splits a byte channel into length-prefixed frames: each frame is a four-byte big-endian length
 * followed by a serialized SessionChannel. startReading launches a loop on the lifetime that
 * parses frames into the unlimited frameQueue and routes any failure to errorQueue, closing both
 * queues when the loop ends. receive takes frames straight from frameQueue and is allowed only
 * after startReading and before start. start then forwards both queues into shared flows that
 * subscribe collects, so handlers should be registered before start, because a shared flow with no
 * collector drops what it emits.
 */
package com.jetbrains.rd.platform.codeWithMe.channel

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.transport.channel.session.SessionChannel
import com.jetbrains.rd.platform.codeWithMe.transport.channel.session.SessionException
import com.jetbrains.rd.platform.codeWithMe.transport.channel.session.SessionInfo
import com.jetbrains.rd.platform.codeWithMe.transport.channel.session.SessionNoop
import com.jetbrains.rd.platform.codeWithMe.transport.channel.session.SessionParser
import com.jetbrains.rd.platform.codeWithMe.socket.NamedChannel
import com.jetbrains.rd.platform.util.readAll
import com.jetbrains.rd.platform.util.writeAll
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.util.concurrent.atomic.AtomicBoolean

class FrameChannel(private val lifetime: Lifetime, id: String, private val channel: ByteChannel) : FrameTransport,
    NamedChannel {
    /**
     * Every log line and exception message starts with this name, so output from several channels
     * can be told apart by their ids.
     */
    override val name: String = decode(328894270, -328909449, 328896166) + id

    /**
     * Default MutableSharedFlow has no replay and no buffer: emit waits until every current
     * collector takes the value, and the value is lost if there is no collector.
     */
    private val incomingFrames = FlowWrapper(decode(328894265, -328896314, 328896166), MutableSharedFlow<SessionChannel>())
    /**
     * UNLIMITED capacity means the read loop's send never suspends while the queue is open, so a
     * slow consumer never stalls socket reads.
     */
    private val frameQueue = ChannelWrapper(decode(328894264, -328915102, 328896166), Channel<SessionChannel>(Channel.UNLIMITED))
    private val errorFlow = FlowWrapper(decode(328894267, 328921088, 328896166), MutableSharedFlow<Throwable>())
    private val errorQueue = ChannelWrapper(decode(328894266, 328895213, 328896166), Channel<Throwable>(Channel.UNLIMITED))

    /**
     * Set once by start; receive refuses to run after it is set, and subscribe warns.
     */
    private val started = AtomicBoolean(false)
    /**
     * Set once by startReading, whatever its name says; receive requires it to be set.
     */
    private val stopped = AtomicBoolean(false)

    private val isStarted: Boolean
        get() = started.get()

    private val isStopped: Boolean
        get() = stopped.get()

    init {
        // Logs the close cause, which is null when the read loop's finally block closes the queue
        // normally.
        frameQueue.channel.invokeOnClose {
            if (LOG.isDebugEnabled) {
                LOG.debug(name + decode(1347381290, -1347366621, 1347379604) + it, null)
            }
        }
        errorQueue.channel.invokeOnClose {
            if (LOG.isDebugEnabled) {
                LOG.debug(name + decode(-195692331, -195714658, -195694232) + it, null)
            }
        }
    }

    companion object {
        private const val ZERO = 0x00000000
        /**
         * Upper bound on the length field; a larger value fails the read loop instead of
         * allocating that much memory.
         */
        private const val MAX_FRAME_SIZE = 300_000_000 // ~ 300MB
        /**
         * Frames whose length fits in this size reuse the per-thread buffer; larger ones get a
         * freshly allocated buffer.
         */
        private const val BUFFER_SIZE = 64 * 1024

        private const val HEADER_SIZE = 4

        private val LOG: Logger = Logger.getInstance(FrameChannel::class.java)

        // Accessors for the reading loop in ShutdownCoroutine
        internal fun getLogger(): Logger = LOG
        /**
         * These accessors give other code in the module access to private members without making
         * those members public.
         */
        internal fun getChannel(outer: FrameChannel): ByteChannel = outer.channel
        internal fun readFrame(outer: FrameChannel): SessionChannel? = outer.readFrame()
        internal suspend fun handleFrame(outer: FrameChannel, frame: SessionChannel) = outer.enqueue(frame)
        internal suspend fun handleFailure(outer: FrameChannel, t: Throwable) = outer.sendError(t)
        internal fun getSessionChannel(outer: FrameChannel): ChannelWrapper<SessionChannel> = outer.frameQueue
        internal fun getErrorQueue(outer: FrameChannel): ChannelWrapper<Throwable> = outer.errorQueue

        /**
         * Each thread gets its own 64 KiB buffer. readFrame and send do not suspend, so one call
         * uses a single thread's buffer from start to finish, even on Dispatchers.IO.
         */
        private val readBuffers = ThreadLocal.withInitial { ByteBuffer.allocate(BUFFER_SIZE) }
        private val writeBuffers = ThreadLocal.withInitial { ByteBuffer.allocate(BUFFER_SIZE) }

        // Unmasks an obfuscated string constant on first use and caches it
        private fun decode(e: Int, f: Int, n: Int): String {
            // The slot index comes from the first and third arguments. The decoded string is
            // cached in decodedStrings, so the unmasking runs once per index.
            val index = (e xor n xor 0x99b) and 0xffff
            if (decodedStrings[index] == null) {
                val c = encodedStrings[index]!!.toCharArray()
                val i = TABLE[c[0].code and 0b1111_1111]
                // Minus binds tighter than infix and, so x is ((f xor n) - i) masked to 8 bits,
                // and y is (high byte of the low 16 bits of f xor n) minus i, masked to 8 bits.
                var (x, y) = (0xff and (f.xor(n)) - i) to (0xff and (((f.xor(n)) and 0xffff) shr 0x8) - i)
                c.indices.forEach { j ->
                    if (0 == j % 2) {
                        c[j] = c[j].code.xor(x).toChar()
                    } else {
                        c[j] = c[j].code.xor(y).toChar()
                    }
                    if (0 == j % 2) {
                        // Shifting left by 5, or-ing with a right shift by 3 and masking is an
                        // 8-bit rotate left by 5, for example 0x81 becomes 0x30. The result is
                        // then mixed with the just-unmasked character, so each key depends on
                        // every earlier character at its parity.
                        x = 0xff and (x.shl(0x5).or(x.shr(0x3)))
                        x = x.xor(c[j].code) and 0xff
                    } else {
                        y = 0xff and (y.shl(0x5).or(y.shr(0x3)))
                        y = y.xor(c[j].code) and 0xff
                    }
                }
                decodedStrings[index] = c.concatToString().intern()
            }
            return decodedStrings[index]!!
        }

        /**
         * Holds 40 slots, so any index of 40 or more throws on access.
         */
        private val decodedStrings = arrayOfNulls<String>(40)

        // Splits a packed string table into length-prefixed chunks, unmasks each one and stores it from [start] on
        private fun unpack(packed: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
            // Only the first chunk's length is passed in. Each later chunk is preceded by one
            // character whose code is that chunk's length. The function returns the next free slot
            // in into.
            var count = start
            var position = 0
            var length = firstLength
            while (true) {
                val chars = packed.substring(position, position + length).toCharArray()
                for (index in chars.indices) {
                    // The mask repeats with period 7 and is xored with key before it is applied to
                    // each character.
                    val mask = when (index % 7) {
                        0 -> 32
                        1 -> 56
                        2 -> 91
                        3 -> 48
                        4 -> 36
                        5 -> 50
                        else -> 22
                    }
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                }
                into[count++] = chars.concatToString().intern()
                position += length
                if (position >= packed.length) return count
                length = packed[position].code
                position++
            }
        }

        private val encodedStrings: Array<String?> = arrayOfNulls<String>(40).also {
            // The second table is stored after the first, starting at the slot count that the
            // first call returned.
            val count = unpack("", 8, 40, it, 0)
            unpack("", 42, 4, it, count)
        }

        /**
         * Has 256 entries and is indexed by the low byte of a string's first character.
         */
        private val TABLE = intArrayOf(
            0x54, 0xb8, 0x30, 0x92, 0x6f, 0xca, 0x22, 0xa7, 0xc1, 0x01, 0x33, 0x94, 0x84, 0xe9, 0x61, 0xb1,
            0x36, 0x5e, 0x87, 0x5f, 0xdb, 0x62, 0xf2, 0xcf, 0xd5, 0x70, 0xc0, 0x5d, 0x85, 0xd9, 0x91, 0x50,
            0x11, 0xe6, 0x3e, 0x1f, 0x18, 0xb2, 0xe8, 0x9a, 0xf1, 0x71, 0x3a, 0xbb, 0x89, 0x0a, 0xfb, 0x35,
            0x64, 0xc5, 0x08, 0x8e, 0x69, 0x3b, 0xb7, 0x7e, 0x4f, 0x1c, 0x74, 0x2b, 0x10, 0x0b, 0x39, 0x95,
            0xae, 0x17, 0x15, 0xba, 0x2e, 0xe5, 0xb3, 0x7f, 0x26, 0x60, 0x59, 0x4b, 0x12, 0xe4, 0x14, 0xd6,
            0x81, 0xe2, 0xeb, 0xc3, 0x57, 0x4a, 0x9c, 0x1a, 0xa2, 0x66, 0xd2, 0xcb, 0x0e, 0x1e, 0x9d, 0x07,
            0xec, 0x55, 0x34, 0x2d, 0x44, 0xce, 0x58, 0xc7, 0xa3, 0xf8, 0xe1, 0x2f, 0x76, 0x06, 0x80, 0x2a,
            0x21, 0xd4, 0x02, 0x27, 0xf6, 0x56, 0x4e, 0x9b, 0x3c, 0x0c, 0x49, 0xf0, 0xed, 0x8b, 0x00, 0x8d,
            0x73, 0x03, 0xcc, 0xea, 0xb4, 0xde, 0xc2, 0xc4, 0xff, 0x25, 0x1b, 0xc6, 0xb9, 0xee, 0xef, 0x77,
            0xe3, 0x45, 0x05, 0x47, 0x2c, 0xe0, 0xa4, 0x67, 0x99, 0xcd, 0xab, 0x23, 0xf9, 0x24, 0x79, 0xb0,
            0x09, 0xdd, 0xb6, 0xfc, 0x6a, 0xf3, 0x90, 0xd3, 0xa1, 0xa9, 0x72, 0x51, 0x7c, 0x41, 0x7a, 0x48,
            0xac, 0x43, 0xd0, 0xa5, 0x0f, 0xad, 0xf4, 0x8a, 0xe7, 0x32, 0x8c, 0x31, 0xfe, 0x3d, 0xd7, 0x98,
            0xc8, 0xaf, 0x63, 0xfd, 0xaa, 0x4c, 0xf7, 0x7b, 0x6e, 0x5b, 0xbc, 0xf5, 0xdc, 0xc9, 0x68, 0x29,
            0x82, 0x42, 0x83, 0xfa, 0xbe, 0x5c, 0x53, 0x78, 0xbd, 0x9f, 0xd1, 0x93, 0x88, 0xa0, 0x8f, 0x19,
            0xb5, 0x04, 0xda, 0x52, 0x6b, 0x3f, 0x1d, 0xdf, 0x46, 0xa8, 0x97, 0x7d, 0x37, 0x6d, 0x5a, 0xa6,
            0x0d, 0x6c, 0xd8, 0x4d, 0x9e, 0x20, 0x16, 0x65, 0x38, 0x13, 0x40, 0x86, 0x75, 0x96, 0x28, 0xbf
        )
    }


    private suspend fun enqueue(frame: SessionChannel) = sendTo(frameQueue, frame)

    private suspend fun sendError(t: Throwable) = sendTo(errorQueue, t)

    /**
     * Sending to a closed channel throws ClosedSendChannelException, so a call after the read loop
     * has closed the queues fails instead of queuing.
     */
    private suspend fun <T> sendTo(channel: ChannelWrapper<T>, entry: T) {
        if (LOG.isTraceEnabled) {
            LOG.trace(name + decode(2031187473, -2031180049, 2031189931) + channel.name + decode(2031187474, -2031177580, 2031189931) + entry)
        }
        channel.channel.send(entry)
    }

    /**
     * Reads one frame from [channel]; returns null if the channel is closed or the header can't be read
     */
    private fun readFrame(): SessionChannel? {
        // The slice starts at position 0 of the thread's buffer and is limited to 4 bytes, so
        // readAll fills exactly the header and leaves the backing buffer's position alone.
        val header = readBuffers.get().apply { rewind() }.slice()
        header.limit(HEADER_SIZE)
        if (!channel.isOpen) {
            LOG.warn(name + decode(-1652118454, 1652108231, -1652120120))
            return null
        }
        if (!channel.readAll(header)) {
            LOG.warn(name + decode(-1652118455, -1652119972, -1652120120))
            return null
        }

        // Resets the position so that getInt reads the four header bytes. The previous call's
        // getInt left the position at 4.
        readBuffers.get().rewind()

        val headerBuffer = readBuffers.get()
        // ByteBuffer defaults to big-endian, so the header bytes 00 00 01 00 give 256.
        val messageLength = headerBuffer.getInt()
        if (messageLength < ZERO) {
            throw IllegalStateException(name + decode(-1652118456, 1652126653, -1652120120) + messageLength)
        }
        else {
            if (messageLength > MAX_FRAME_SIZE) {
                throw IllegalStateException(name + decode(-1652118449, -1652099208, -1652120120) + messageLength + decode(-1652118450, 1652128156, -1652120120))
            }
            // A length of 256 reuses the same buffer, and the body overwrites the header, which
            // has already been consumed. A length of 70,000 exceeds 65,536 and gets its own
            // buffer.
            val message = if (messageLength <= BUFFER_SIZE) {
                headerBuffer.apply { rewind() }
            }
            else {
                ByteBuffer.allocate(messageLength)
            }

            val messagePart = message.slice()
            // The limit stops readAll at exactly this frame's bytes, so the next frame's header
            // stays in the channel.
            messagePart.limit(messageLength)

            if (!channel.readAll(messagePart)) {
                // error throws IllegalStateException, which the read loop catches and forwards to
                // errorQueue.
                error(name + decode(-1652118452, -1652112618, -1652120120) + messageLength)
            }

            // Limiting the slice hides leftover bytes from earlier, longer frames that still sit
            // in the reused buffer.
            val frame = SessionParser.parse(message.apply { rewind() }.slice().apply { limit(messageLength) })
            if (LOG.isTraceEnabled) {
                LOG.trace(name + decode(-1652118413, 1652112683, -1652120120) + frame)
            }
            return frame
        }
    }

    /**
     * Reads entries from [queue] and pushes them to [flow]
     */
    private fun <T> joinQueue(queue: ChannelWrapper<T>, flow: FlowWrapper<T>) {
        // The loop ends once the queue is closed and drained. Each emit waits for all collectors,
        // so one slow handler holds back delivery to every subscriber of that flow.
        lifetime.launch(Dispatchers.IO) {
            for (entry in queue.channel) {
                flow.flow.emit(entry)
            }
        }
    }

    override fun startReading() {
        if (LOG.isDebugEnabled) {
            LOG.debug(name + decode(1823121031, -1823131260, 1823119114), null)
        }
        // An already closed channel makes this call throw instead of starting a loop that would
        // close the queues at once.
        if (!channel.isOpen) {
            error(name + decode(1823121030, -1823114522, 1823119114) + channel)
        }

        // Only the first call launches the loop; later calls log and return.
        if (!stopped.compareAndSet(false, true)) {
            LOG.info(name + decode(1823121033, 1823115141, 1823119114))
            return
        }
        lifetime.launch(Dispatchers.IO) {
            try {
                while (channel.isOpen) {
                    // A null from readFrame means the channel closed or the header could not be
                    // read; either case ends the loop without an error.
                    val frame = readFrame() ?: break
                    enqueue(frame)
                }
            } catch (t: Throwable) {
                // Negative or oversized lengths, short bodies and parser failures all arrive here
                // and reach error subscribers once start has run.
                sendError(t)
            } finally {
                // Closing both queues ends the joinQueue forwarders after they drain, and makes a
                // pending receive on an empty queue throw ClosedReceiveChannelException.
                frameQueue.channel.close()
                errorQueue.channel.close()
            }
        }
    }

    override fun subscribe(lifetime: Lifetime, filter: (SessionChannel) -> Boolean, handler: (SessionChannel) -> Unit) =
        subscribe(lifetime, incomingFrames, filter, handler)

    override fun subscribe(lifetime: Lifetime, handler: (Throwable) -> Unit) =
        subscribe(lifetime, errorFlow, { true }, handler)

    /**
     * Calling start twice only logs a warning. It must follow any receive calls, because receive
     * fails once started is set.
     */
    override fun start() {
        if (!started.compareAndSet(false, true)) {
            LOG.warn(name + decode(-887947248, -887934494, -887944806))
            return
        }
        joinQueue(frameQueue, incomingFrames)
        joinQueue(errorQueue, errorFlow)
    }

    @Throws(SessionException::class)
    override suspend fun receive(): SessionInfo {
        // Before startReading nothing fills the queue, so without this check receive would wait
        // forever.
        if (!isStopped) {
            error(decode(1632599354, 1632570352, 1632597171))
        }
        // After start the forwarder also takes from frameQueue, and the two would compete for
        // frames.
        if (isStarted) {
            error(decode(1632599355, -1632596906, 1632597171))
        }
        val frame = frameQueue.channel.receive()

        return when (frame) {
            is SessionInfo -> {
                if (LOG.isTraceEnabled) LOG.trace(name + decode(1632599356, 1632585377, 1632597171) + frame)
                frame
            }
            is SessionNoop -> receive()
            else -> throw SessionException(SessionInfo::class.java, frame)
        }
    }

    override fun send(session: SessionChannel) {
        val message = session.serialize().apply { rewind() }
        // remaining is the body size only after the rewind. For a 100-byte body, frameSize is 104.
        val messageSize = message.remaining()
        val headerSize = HEADER_SIZE

        val frameSize = headerSize + messageSize
        if (LOG.isTraceEnabled) {
            LOG.trace(name + decode(-720461365, 720453068, -720459687) + messageSize + decode(-720461368, -720452408, -720459687))
        }

        // A frame of 104 bytes is written into a 104-byte slice of this thread's buffer. A
        // 70,000-byte frame gets its own buffer. The write buffer's own position is never moved,
        // so the slice always starts at 0.
        val buffer = if (frameSize > BUFFER_SIZE) ByteBuffer.allocate(frameSize) else writeBuffers.get().slice().apply { limit(frameSize) }

        buffer.putInt(messageSize)
        buffer.put(message)
        // Rewinding makes writeAll send the frame from its first header byte.
        buffer.rewind()

        // On a closed channel the frame is dropped, and the only trace of it is a trace-level log
        // line.
        if (!channel.isOpen) {
            if (LOG.isTraceEnabled) {
                LOG.trace(name + decode(-720461367, -720464975, -720459687))
            }
        } else {
            if (!channel.writeAll(buffer)) {
                throw IllegalStateException(name + decode(-720461362, 720462709, -720459687))
            }
        }
    }

    /**
     * The collector runs on the subscriber's lifetime, not the channel's, and calls handler on a
     * Dispatchers.IO thread. Frames that start has already forwarded before this collector
     * attaches are never seen, which is why a subscription after start logs a warning.
     */
    private fun <T> subscribe(lifetime: Lifetime, flow: FlowWrapper<T>, filter: (T) -> Boolean, handler: (T) -> Unit) {
        if (LOG.isDebugEnabled) {
            LOG.debug(decode(1251794066, 1251777686, 1251792170) + flow.name, null)
        }
        if (isStarted) LOG.warn(name + decode(1251794069, 1251781680, 1251792170))
        lifetime.launch(Dispatchers.IO) {
            flow.flow
                .filter { filter(it) }
                .collect { handler(it) }
        }
    }
}
