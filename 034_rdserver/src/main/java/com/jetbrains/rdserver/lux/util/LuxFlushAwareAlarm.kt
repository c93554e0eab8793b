/*
 * Watches a bound component adapter on a repeating IDE alarm and steps in when collected draw
 * operations have sat unflushed past an interval. Callers report each flush through notifyFlush,
 * which resets the timestamp that inspect measures against. When the threshold is crossed, inspect
 * reads several Swing repaint settings by reflection, can log them, can repair those that differ
 * from what it expects, and can force a flush. Settings and literal strings are resolved once in
 * the companion object, and all later string lookups share its two arrays.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.platform.codeWithMe.lux.util.setField
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.sun.java.swing.SwingUtilities3
import java.lang.reflect.InvocationTargetException
import java.time.Instant
import javax.swing.RepaintManager
import javax.swing.RootPaneContainer
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * The alarm is created with the adapter's disposable, so disposing the adapter also disposes this
 * alarm and stops rescheduling.
 */
class LuxFlushAwareAlarm(private val adapter: LuxComponentAdapter) : Alarm(adapter.disposable) {
    /**
     * Set at construction, so the first interval is measured from when the alarm was created, not
     * from a real flush.
     */
    private var lastFlushTime: Instant = Instant.now()

    /**
     * Companion properties are already initialized here, so flushAwareEnabled is readable. When it
     * is false, nothing schedules inspect, because the only other caller of schedule is inspect
     * itself.
     */
    init {
        if (flushAwareEnabled) {
            schedule(flushAwareFirstFlushDelayMs)
        }
    }

    /**
     * Kotlin initializes companion members in textual order. The init block filling the two arrays
     * must therefore stay above every property that calls decodeString.
     */
    companion object {
        /**
         * Each use narrows these keys with toInt(), so only their low 32 bits take part in
         * decoding.
         */
        private const val STATIC_DECODE_KEY = 94437777854061L
        private const val INSPECT_DECODE_KEY = 125130706604736L

        /**
         * Its seven entries are indexed by n % 7, so the mask pattern repeats every seven
         * characters of a chunk.
         */
        private val CHUNK_MASK = intArrayOf(53, 64, 98, 82, 71, 114, 42)
        /**
         * There are 256 entries, matching the "and 0xff" index applied in decodeString.
         */
        private val SUBSTITUTION = intArrayOf(
            203, 93, 127, 64, 67, 45, 228, 140, 174, 5,
            183, 117, 181, 35, 42, 153, 97, 217, 143, 48,
            106, 31, 227, 121, 144, 245, 188, 193, 65, 96,
            236, 148, 91, 215, 108, 199, 113, 169, 190, 7,
            175, 243, 1, 149, 165, 136, 151, 114, 141, 135,
            184, 53, 22, 120, 9, 102, 28, 161, 19, 41,
            95, 130, 60, 82, 200, 194, 63, 202, 71, 69,
            6, 241, 240, 26, 36, 126, 186, 115, 85, 58,
            214, 162, 119, 55, 44, 43, 223, 145, 122, 208,
            51, 182, 25, 89, 10, 239, 11, 131, 33, 116,
            66, 220, 249, 238, 189, 226, 163, 170, 76, 103,
            172, 197, 254, 142, 134, 18, 198, 154, 16, 180,
            86, 15, 255, 73, 100, 13, 164, 39, 4, 128,
            47, 171, 232, 21, 104, 229, 204, 242, 20, 139,
            40, 209, 78, 176, 210, 167, 68, 212, 83, 132,
            207, 191, 159, 133, 46, 94, 17, 37, 235, 2,
            111, 195, 187, 72, 70, 92, 237, 177, 0, 216,
            34, 87, 109, 125, 23, 253, 79, 248, 219, 90,
            29, 88, 213, 155, 30, 160, 32, 205, 50, 84,
            52, 118, 150, 14, 98, 157, 123, 152, 80, 251,
            8, 146, 185, 56, 247, 230, 110, 107, 211, 75,
            201, 59, 221, 244, 38, 224, 137, 179, 49, 74,
            12, 158, 234, 222, 105, 129, 138, 231, 246, 124,
            61, 156, 54, 173, 3, 57, 62, 147, 112, 225,
            101, 250, 166, 252, 192, 24, 168, 196, 233, 77,
            218, 178, 27, 206, 81, 99
        )

        /**
         * Both arrays have 40 slots. Any slot computed in decodeString must fall below 40, or the
         * array access throws.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        /**
         * Chunks are stored back to back. The char just after each chunk gives the next chunk's
         * length, and the loop stops once start reaches the blob's end.
         */
        init {
            val strings = arrayOfNulls<String>(40)
            var count = 0
            // each blob holds chunks prefixed by their length; the first length is given separately
            for ((blob, firstLength, salt) in listOf(Triple("", 7, 120), Triple("", 25, 121))) {
                var start = 0
                var length = firstLength
                while (true) {
                    val chars = blob.substring(start, start + length).toCharArray()
                    for (n in chars.indices) {
                        // Each char is XORed with the blob's salt combined with a CHUNK_MASK entry
                        // chosen by its position within the chunk.
                        chars[n] = (chars[n].code xor (salt xor CHUNK_MASK[n % 7])).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    start += length
                    if (start >= blob.length) break
                    // The length char is read and then skipped by start++, so it never becomes
                    // part of a string.
                    length = blob[start].code
                    start++
                }
            }
            encodedStrings = strings
            // Starts all null; decodeString fills slots on demand.
            decodedStrings = arrayOfNulls(40)
        }

        /**
         * Decoding these at class initialization also fills their cache slots.
         */
        private val FLUSH_AWARE_ENABLED_KEY         = decodeString(36937440, 36946626, STATIC_DECODE_KEY.toInt())
        private val FLUSH_AWARE_INFORM_KEY          = decodeString(36937441, 36945536, STATIC_DECODE_KEY.toInt())
        private val FLUSH_AWARE_INTERVAL_KEY        = decodeString(36937446, -36948145, STATIC_DECODE_KEY.toInt())
        private val FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY    = decodeString(36937447, 36936571, STATIC_DECODE_KEY.toInt())
        private val FLUSH_AWARE_FORCE_FLUSH_KEY     = decodeString(36937444, 36941506, STATIC_DECODE_KEY.toInt())
        private val FLUSH_AWARE_AUTO_RECOVERY       = decodeString(36937445, -36942479, STATIC_DECODE_KEY.toInt())

        /**
         * Invokes a method obtained from ReflectiveCalls with a null receiver and arguments built
         * from the key. A null result means the setting is absent.
         */
        private fun readSetting(key: String): String? {
            val arguments = ReflectiveCalls.arguments(key)
            val method = ReflectiveCalls.method(-3489340160859517836L, STATIC_DECODE_KEY)
            return try {
                method.invoke(null, *arguments) as String?
            } catch (e: InvocationTargetException) {
                // Rethrowing the wrapped cause lets callers see the real exception instead of the
                // reflection wrapper.
                throw e.targetException
            }
        }
        /**
         * toBoolean yields true only for "true" in any case, so any other present value disables
         * the feature. Only a missing value falls back to the default.
         */
        private val flushAwareEnabled        = readSetting(decodeString(36961740 - 24307, -36961740 - -15279, STATIC_DECODE_KEY.toInt()))?.toBoolean() ?: true
        private val flushAwareInformEnabled  = readSetting(decodeString(36961740 - 24302, -36961740 - -6696, STATIC_DECODE_KEY.toInt()))?.toBoolean() ?: true
        /**
         * toIntOrNull turns a non-numeric value into the default. For example, "abc" gives 100 ms.
         */
        private val flushAwareIntervalMs     = readSetting(decodeString(36961740 - 24301, -36961740 - -8904, STATIC_DECODE_KEY.toInt()))?.toIntOrNull() ?: 100
        private val flushAwareFirstFlushDelayMs   = readSetting(decodeString(36961740 - 24304, 36961740 - 27192, STATIC_DECODE_KEY.toInt()))?.toIntOrNull() ?: 2000
        private val flushAwareForceFlush     = readSetting(decodeString(36961740 - 24303, -36961740 - -13637, STATIC_DECODE_KEY.toInt()))?.toBoolean() ?: true
        private val flushAwareAutoRecovery   = readSetting(decodeString(36961740 - 24298, -36961740 - -22074, STATIC_DECODE_KEY.toInt()))?.toBoolean() ?: true

        private val logger = Logger.getInstance(LuxFlushAwareAlarm::class.java)

        // strings are kept encrypted and decoded lazily into a cache on first use
        private fun decodeString(index: Int, seed: Int, key: Int): String {
            // The index is folded with the key and a constant, then masked to 16 bits, to pick one
            // of the 40 slots.
            val slot = (index xor key xor 0x50af) and 0xffff
            // Slots are decoded once and then served from decodedStrings.
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first char selects the shift subtracted from both starting
                // masks.
                val shift = SUBSTITUTION[chars[0].code and 0xff]
                val mixed = seed xor key
                // Wraps into 0..255. For example, a low byte of 10 with shift 30 gives -20, and
                // adding 256 gives 236.
                var evenMask = (mixed and 0xff) - shift
                if (evenMask < 0) {
                    evenMask += 256
                }
                // Uses the second byte of the mixed seed and key, so even and odd positions start
                // from different masks.
                var oddMask = ((mixed and 0xffff) ushr 8) - shift
                if (oddMask < 0) {
                    oddMask += 256
                }
                for (n in chars.indices) {
                    if (n % 2 == 0) {
                        chars[n] = (chars[n].code xor evenMask).toChar()
                        // This rotates the 8-bit mask right by 3 and mixes in the char just
                        // produced. Each mask therefore depends on the previous output, and chars
                        // must be processed strictly in order. For example, a mask of 1 rotates to
                        // 32 before the XOR.
                        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[n].code) and 0xff
                    } else {
                        chars[n] = (chars[n].code xor oddMask).toChar()
                        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[n].code) and 0xff
                    }
                }
                // Interning makes repeated decodes of one slot return the same String instance.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }

    /**
     * Must be called on every flush. Otherwise elapsed time keeps growing and each inspect run
     * treats the adapter as stalled.
     */
    fun notifyFlush() {
        lastFlushTime = Instant.now()
    }

    /**
     * Runs on every alarm tick. It acts only when the adapter is bound, has pending draw
     * operations, and the last flush is older than the interval, then always reschedules itself
     * unless disposed.
     */
    @Suppress("UNCHECKED_CAST")
    private fun inspect() {
        // Example: with the default 100 ms interval, a flush 250 ms ago gives 250 > 100, so
        // inspection proceeds.
        val elapsedMillis = Instant.now().toEpochMilli() - lastFlushTime.toEpochMilli()
        val collectedOperations = adapter.drawOperationsCollected();
        if (adapter.isBound && collectedOperations > 0 && elapsedMillis > flushAwareIntervalMs) {
            // The window must be a RootPaneContainer, or the cast throws a ClassCastException.
            val frame = adapter.window
            val rootPane = (frame as RootPaneContainer).rootPane
            // The !! throws if RepaintManager.currentManager returns null for this window.
            val manager = RepaintManager.currentManager(frame)!!
            val listenerPropertyName = decodeString(1129430190 - (-17855).toChar().code, 1129430190 - (-24632).toChar().code, INSPECT_DECODE_KEY.toInt())
            // Looks the property up by name through Kotlin reflection. A missing property yields
            // null rather than an exception.
            val listenerProperty = manager::class.memberProperties.firstOrNull { it.name == listenerPropertyName } as? KProperty1<Any, *>
            // Allows reading a property that is not public.
            listenerProperty?.isAccessible = true
            val displayChangeListener = listenerProperty?.get(manager)
            // The !! throws a NullPointerException if the property was not found or currently
            // holds null.
            val displayChangeListenerName = displayChangeListener!!.javaClass.name.split("").last()

            // A window without a buffer strategy yields null here, which the recovery step checks
            // for.
            val bufferStrategy = frame.bufferStrategy
            val vsyncRequested = SwingUtilities3.isVsyncRequested(frame)
            // Stays null when there is no root pane, the property is missing, or its value is not
            // a Boolean.
            val rootPaneFlag = rootPane?.let { pane ->
                val flagPropertyName = decodeString(1129430190 - (-17853).toChar().code, -1129430190 - -28172, INSPECT_DECODE_KEY.toInt())
                val flagProperty = pane::class.memberProperties.firstOrNull { it.name == flagPropertyName } as? KProperty1<Any, *>
                flagProperty?.isAccessible = true
                flagProperty?.get(pane) as? Boolean
            }

            if (flushAwareInformEnabled) {
                // Left empty when force flush is off, so that part of the message is omitted.
                var newLine = if (flushAwareForceFlush) (decodeString(1129430190 - (-17852).toChar().code, -1129430190 - -(-17313).toChar().code, INSPECT_DECODE_KEY.toInt())) else ""

                // The message joins decoded fragments with the values gathered above. trimIndent
                // then strips the common leading indentation from the multi-line result.
                val message = (decodeString(1129430190 - (-17851).toChar().code, -1129430190 - -(-30835).toChar().code, INSPECT_DECODE_KEY.toInt()) +
                        elapsedMillis +
                        decodeString(1129430190 - (-17850).toChar().code, -1129430190 - -(-32625).toChar().code, INSPECT_DECODE_KEY.toInt()) +
                        collectedOperations +
                        decodeString(1129430190 - (-17849).toChar().code, 1129430190 - (-20694).toChar().code, INSPECT_DECODE_KEY.toInt()) +
                        newLine +
                        decodeString(1129430190 - (-17848).toChar().code, 1129430190 - 28116, INSPECT_DECODE_KEY.toInt()) +
                        displayChangeListenerName +
                        decodeString(1129430190 - (-17847).toChar().code, 1129430190 - (-27190).toChar().code, INSPECT_DECODE_KEY.toInt()) +
                        bufferStrategy +
                        decodeString(1129430190 - (-17846).toChar().code, -1129430190 - -(-23239).toChar().code, INSPECT_DECODE_KEY.toInt()) +
                        vsyncRequested +
                        decodeString(1129430190 - (-17845).toChar().code, 1129430190 - 31013, INSPECT_DECODE_KEY.toInt()) +
                        rootPaneFlag +
                        decodeString(1129430190 - (-17844).toChar().code, -1129430190 - -20077, INSPECT_DECODE_KEY.toInt())
                        ).trimIndent()
                logger.warn(message)
            }

            // Each check logs a line first, then changes state only when the observed value
            // differs from the expected one.
            if (flushAwareAutoRecovery) {
                logger.info(decodeString(1129430190 - (-17843).toChar().code, 1129430190 - (-24101).toChar().code, INSPECT_DECODE_KEY.toInt()))
                logger.info(decodeString(1129430190 - (-17842).toChar().code, -1129430190 - -(-19723).toChar().code, INSPECT_DECODE_KEY.toInt()))
                // Replaces the listener only when its class name does not match the expected name.
                if (displayChangeListenerName != decodeString(1129430190 - (-17873).toChar().code, -1129430190 - -23997, INSPECT_DECODE_KEY.toInt())) {
                    logger.info(decodeString(1129430190 - (-17872).toChar().code, 1129430190 - 19128, INSPECT_DECODE_KEY.toInt()))
                    // Looks up the class's no-argument declared constructor. Class.forName throws
                    // if the class cannot be loaded.
                    val declaredConstructor = Class.forName(decodeString(1129430190 - (-17871).toChar().code, -1129430190 - -(-31706).toChar().code, INSPECT_DECODE_KEY.toInt())).getDeclaredConstructor()
                    // A method from ReflectiveCalls is invoked on the constructor with the
                    // argument true.
                    val accessibleArguments = ReflectiveCalls.arguments(true)
                    val accessibleMethod = ReflectiveCalls.method(5890531804853578281L, INSPECT_DECODE_KEY)
                    try {
                        accessibleMethod.invoke(declaredConstructor, *accessibleArguments)
                    } catch (e: InvocationTargetException) {
                        throw e.targetException
                    }
                    // A second ReflectiveCalls method is invoked on the constructor with no
                    // arguments. Its result is stored into a field of the repaint manager.
                    val creationArguments = ReflectiveCalls.arguments()
                    val creationMethod = ReflectiveCalls.method(5833699976020039958L, INSPECT_DECODE_KEY)
                    val obj = try {
                        creationMethod.invoke(declaredConstructor, *creationArguments)
                    } catch (e: InvocationTargetException) {
                        throw e.targetException
                    }
                    setField(manager, decodeString(1129430190 - (-17870).toChar().code, -1129430190 - -(-20935).toChar().code, INSPECT_DECODE_KEY.toInt()), obj)
                }

                logger.info(decodeString(1129430190 - (-17869).toChar().code, 1129430190 - 25740, INSPECT_DECODE_KEY.toInt()))
                // A null strategy means none was ever created. The 2 requests two buffers through
                // the standard AWT call.
                if (bufferStrategy == null) {
                    logger.info(decodeString(1129430190 - (-17868).toChar().code, -1129430190 - -(-25831).toChar().code, INSPECT_DECODE_KEY.toInt()))
                    frame.createBufferStrategy(2)
                }

                logger.info(decodeString(1129430190 - (-17867).toChar().code, 1129430190 - (-31304).toChar().code, INSPECT_DECODE_KEY.toInt()))
                // Turns vsync on for the window only when it was reported as off.
                if (!vsyncRequested) {
                    logger.info(decodeString(1129430190 - (-17866).toChar().code, 1129430190 - (-20797).toChar().code, INSPECT_DECODE_KEY.toInt()))
                    SwingUtilities3.setVsyncRequested(frame, true)
                }

                logger.info(decodeString(1129430190 - (-17865).toChar().code, 1129430190 - 28148, INSPECT_DECODE_KEY.toInt()))
                // Only an explicit false triggers the write. A null flag, whether from no root
                // pane or an unreadable property, is left alone.
                if (rootPaneFlag == false) {
                    logger.info(decodeString(1129430190 - (-17864).toChar().code, 1129430190 - 30068, INSPECT_DECODE_KEY.toInt()))
                    setField(rootPane, decodeString(1129430190 - (-17863).toChar().code, 1129430190 - 32236, INSPECT_DECODE_KEY.toInt()), true)
                }
            }

            // Runs whether or not recovery was attempted, pushing the pending operations out. If
            // the adapter then calls notifyFlush, the timer resets.
            if (flushAwareForceFlush) {
                adapter.flush()
            }
        }
        // keeps inspecting every interval until the alarm is disposed
        if (isDisposed()) return
        schedule(flushAwareIntervalMs)
    }

    /**
     * ModalityState.any() lets the request run even while a modal dialog is open. A new request is
     * added each time, so every run of inspect queues exactly one successor.
     */
    private fun schedule(ms: Int) {
        addRequest(this::inspect, ms, ModalityState.any())
    }
}
