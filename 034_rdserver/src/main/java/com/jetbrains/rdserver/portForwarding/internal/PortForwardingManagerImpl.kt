/*
 * Keeps one reactive list of forwarded ports for the server and applies the rules for adding,
 * listing and removing entries. Every creation path runs on the EDT, requires forwarding to be
 * enabled, builds a ForwardedPortImpl and checks it against a snapshot of the current list before
 * appending it. Reverse ports also suspend while a controller session is asked to confirm them,
 * and they are added only if it agrees. Removal marks a port invalid before dropping it from the
 * list. Log and error texts come from a companion-object string table that is decoded on first use
 * and then cached.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortAlreadyForwardedException
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.core.getProtocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull

/**
 * Subclasses create ports through the protected createPort, createDirectPort and
 * createReversePort, while readers see the same list through forwardedPorts and the getPorts
 * overloads.
 */
abstract class PortForwardingManagerImpl : LifetimedService(), PortForwardingManager {

    /**
     * Starts false, so every create call fails in assertPortForwardingEnabled until a subclass or
     * caller sets it to true.
     */
    val portForwardingEnabled: Property<Boolean> = Property(false)

    /**
     * Only this class mutates the list. Other code reads it through forwardedPorts as an
     * IViewableList, so anything observing it sees each add and remove.
     */
    private val mutableForwardedPortsList = ViewableList<ForwardedPortImpl>()
    internal val forwardedPorts: IViewableList<ForwardedPortImpl>
        get() = mutableForwardedPortsList

    /**
     * Wraps createDirectPort and turns its Error results into exceptions. A PortAlreadyForwarded
     * result becomes PortAlreadyForwardedException carrying the conflicting port, and any other
     * error becomes an IllegalStateException. Note that labels comes second here but last in
     * createDirectPort.
     */
    @Deprecated("Please use tryCreatePort() method instead.")
    protected fun createPort(
        portNumber: Int,
        labels: Set<String>,
        configuration: PortConfiguration,
        presentation: PortPresentation
    ): ForwardedPort {
        return when (val result = createDirectPort(portNumber, configuration, presentation, labels)) {
            is PortForwardingResult.Success -> result.port
            is PortForwardingResult.Error -> {
                // single() throws unless the filter finds exactly one matching port, so the lookup
                // relies on the validator having detected one conflicting entry.
                if (result is PortForwardingResult.PortAlreadyForwarded) {
                    // Per-client reversed ports conflict with ports on the frontend side, while
                    // every other configuration is checked against ports on the backend side.
                    if (isPerClientReversedForwardedPort(configuration)) {
                        throw PortAlreadyForwardedException(
                            result.message, with(ForwardedPortsFilter) { forwardedPorts.filterFrontendForwardedPorts(portNumber) }.single()
                        )
                    } else {
                        throw PortAlreadyForwardedException(
                            result.message, with(ForwardedPortsFilter) { forwardedPorts.filterBackendForwardedPorts(portNumber) }.single()
                        )
                    }
                }
                // Reached for every Error subtype except PortAlreadyForwarded, which has already
                // thrown above.
                error(result.message)
            }
        }
    }

    /**
     * Returns an Error result rather than throwing when validation fails. It throws only on a
     * wrong thread or when forwarding is disabled.
     */
    protected fun createDirectPort(
        portNumber: Int,
        configuration: PortConfiguration,
        presentation: PortPresentation,
        labels: Set<String> = emptySet()
    ): PortForwardingResult {
        // The Long is truncated to Int, and this value is passed to every decode call in the
        // method.
        val salt = 53809742910077L.toInt()
        // The assertion throws off the EDT. The list is read and then appended to below without
        // any other locking.
        ThreadingAssertions.assertEventDispatchThread()
        assertPortForwardingEnabled()

        val forwardedPort = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)

        // The validator receives a copy of the list and returns null when the port is acceptable.
        // Otherwise its Error is returned and the list stays unchanged.
        val errorResult = ForwardedPortValidator.validatePort(forwardedPorts.toList(), forwardedPort)
        if (errorResult != null) {
            return errorResult
        }

        // The message is built before the add. getMoniker throws for configurations other than
        // UrlExposure or TcpForwarding, and that would abort creation here with nothing added.
        logger.info(decode(-1902349980 - -8768, -1902349980 - -10227, salt) + portNumber +
                decode(-1902349980 - -8775, -1902349980 - -31877, salt) +
                forwardedPort.configuration::class.java.simpleName +
                decode(-1902349980 - -8774, 1902349980 - 7574, salt) + getMoniker(configuration) +
                decode(-1902349980 - -8773, 1902349980 - 11592, salt) + labels)

        // This add is what notifies observers of forwardedPorts about the new port.
        mutableForwardedPortsList.add(forwardedPort)

        logger.info(decode(-1902349980 - -8772, -1902349980 - -8809, salt) + portNumber)
        return PortForwardingResult.Success(forwardedPort)
    }

    /**
     * Works like createDirectPort but also waits for the controller session to confirm. A refusal
     * returns DeclinedByUsers instead of adding the port.
     */
    protected suspend fun createReversePort(
        portNumber: Int,
        configuration: PortConfiguration,
        presentation: PortPresentation,
        labels: Set<String> = emptySet()
    ): PortForwardingResult {
        // Truncated to Int and used only as the decode salt in this method.
        val salt = 100056893555844L.toInt()
        // The thread is checked only on entry. The add further down runs after the suspension in
        // isForwardingConfirmed.
        ThreadingAssertions.assertEventDispatchThread()
        assertPortForwardingEnabled()

        val forwardedPort = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)

        // Validation uses the list as it was before the confirmation wait and is not repeated
        // afterwards.
        val errorResult = ForwardedPortValidator.validatePort(forwardedPorts.toList(), forwardedPort)
        if (errorResult != null) {
            return errorResult
        }

        val isForwardingConfirmed = isForwardingConfirmed(portNumber)
        if(!isForwardingConfirmed) {
            // Nothing has been added at this point, so a decline leaves no trace in the list.
            return PortForwardingResult.DeclinedByUsers(portNumber)
        }
        // The port is appended only after a positive answer, so observers never see a reverse port
        // that is still awaiting confirmation.
        mutableForwardedPortsList.add(forwardedPort)

        logger.info(decode(1335428439, 1335472230 - 16126, salt) + portNumber)
        return PortForwardingResult.Success(forwardedPort)
    }

    override fun isPortForwardingEnabled(): Boolean {
        return portForwardingEnabled.value
    }

    /**
     * Returns false for ports that are not in the list.
     */
    @RequiresEdt
    override fun removePort(port: ForwardedPort): Boolean {
        val salt = 129286019084508L.toInt()
        logger.info(decode(-1086439230 - 20399, 1086483461, salt) + port.targetPortNumber)
        // The contains check guarantees the port is one of this list's ForwardedPortImpl elements,
        // so the cast below holds.
        if (mutableForwardedPortsList.contains(port)) {
            (port as ForwardedPortImpl).setValid(false)
            return mutableForwardedPortsList.remove(port)
        } else {
            // The guard skips building the message string when debug logging is off.
            if (logger.isDebugEnabled) {
                logger.debug(decode(-1086439230 - 20402, 1086476258, salt) + port.targetPortNumber +
                        decode(-1086439230 - 20401, -1086484978, salt), null)
            }
            return false
        }
    }

    @RequiresEdt
    override fun getPorts(label: String): List<ForwardedPort> {
        // Exact set membership. Returns a new list, so an unknown label yields an empty list.
        return mutableForwardedPortsList.filter { it.labels.contains(label) }
    }

    @RequiresEdt
    override fun getPorts(): List<ForwardedPort> {
        // Returns a copy, so later adds and removes are not visible to the caller.
        return mutableForwardedPortsList.toList()
    }

    @Deprecated("Please use getPorts() method instead or consider using methods from one of the dedicated interfaces: [GlobalPortForwardingManager] or [PerClientPortForwardingManager].")
    @RequiresEdt
    override fun getPorts(hostPortNumber: Int): List<ForwardedPort> {
        // Only DIRECT ports whose target port number equals hostPortNumber are returned, which
        // excludes reverse ports.
        return with(ForwardedPortsFilter) { forwardedPorts.filterForwardedPortsByTargetPortNumber(PortDirectionType.DIRECT, hostPortNumber) }
    }

    private fun assertPortForwardingEnabled() {
        val salt = 76223243849587L.toInt()
        // require throws IllegalArgumentException, so disabled forwarding surfaces differently
        // from the IllegalStateException that error() produces.
        require(isPortForwardingEnabled()) { decode(459269280 - 21992, 459269280 - 3688, salt) }
    }

    /**
     * Produces the part of the creation log message that identifies the port: the exposed URL for
     * UrlExposure, or the type's toString for TcpForwarding.
     */
    private fun getMoniker(configuration: PortConfiguration): String {
        val salt = 18804307661986L.toInt()
        return when (configuration) {
            is PortConfiguration.UrlExposure -> configuration.exposedUrl
            is PortConfiguration.TcpForwarding -> configuration.type.toString()
            else -> error(decode(940820460 + 19838, -940861595, salt) + configuration::class.java)
        }
    }

    private fun checkPort(port: ForwardedPort, isPerClient: Boolean) {
        val salt = 63626826939568L.toInt()
        check(port.targetPortNumber in PortForwardingConfiguration.validPortsRange) {
            decode(1181416825, 1181399983, salt) + port.targetPortNumber + decode(1181416822, 1181387763, salt)
        }
        val configuration = port.configuration
        if (isGlobalForwardedPort(configuration) && !isPerClient) {
            assertPortNotForwarded(port.targetPortNumber)
            return
        }
        if (configuration is PerClientTcpForwardingConfigurationImpl && isPerClient) {
            assertPortNumber(configuration.attributes.preferredPortNumber)
            assertPortNotForwarded(port.targetPortNumber)
            return
        }
        if (configuration is PerClientTcpReversedForwardingConfigurationImpl && isPerClient) {
            assertPortNumber(configuration.attributes.preferredPortNumber)
            assertPortNotForwarded(port.targetPortNumber)
            return
        }
        check(isExposedPort(configuration)) {
            decode(1181416823, 1181392542, salt) + configuration::class.java.name
        }
    }

    private fun assertPortNumber(portNumber: Int) {
        val salt = 134561944183135L.toInt()
        check(portNumber in PortForwardingConfiguration.validPortsRange) {
            decode(618781470 + 17789, -618822406, salt) + portNumber
        }
    }

    private fun assertPortNumberInRange(portNumber: Int) {
        val salt = 49546547576074L.toInt()
        check(portNumber in PortForwardingConfiguration.validPortsRange) {
            decode(-195163230 - -12589, -195163230 - -20583, salt) + PortForwardingConfiguration.validPortsRange +
                    decode(-195163230 - -12582, 195163230 - 7428, salt) + portNumber
        }
    }

    private fun assertPortNotForwarded(portNumber: Int) {
        val salt = 97768894680968L.toInt()
        val alreadyForwardedPorts = with(ForwardedPortsFilter) { forwardedPorts.filterBackendForwardedPorts(portNumber) }
        if (alreadyForwardedPorts.isNotEmpty()) {
            throw PortAlreadyForwardedException(
                decode(-1740871740 - -26247, 1740871740 - 31706, salt) + portNumber +
                        decode(-1740871740 - -26244, -1740836062, salt),
                alreadyForwardedPorts.first()
            )
        }
    }

    /**
     * Suspends until the controller answers askReverseForwardingConfirmation for this port number,
     * then logs and returns the answer.
     */
    private suspend fun isForwardingConfirmed(portNumber: Int): Boolean {
        val salt = 1331624280276L.toInt()
        // With no controller session there is nobody to ask, so this throws IllegalStateException
        // instead of returning false.
        val controllerSession = getControllerSessionOrNull(application)
            ?: error(decode(184415490 + 3091, 184415490 + 11935, salt) + portNumber)
        val controllerProtocol: IProtocol = controllerSession.getProtocol()
        val isConfirmed: Boolean =
            controllerProtocol.portForwardingModel.askReverseForwardingConfirmation.startSuspending(portNumber)
        logger.info(decode(184415490 + 3112, 184415490 + 13440, salt) + portNumber +
                decode(184415490 + 3113, 184450138, salt) + isConfirmed)
        return isConfirmed
    }

    /**
     * Holds the shared logger and the string table used by every decode call in the class.
     */
    companion object {
        /**
         * Filled once in init and indexed by decode. decodedStrings mirrors it slot for slot as a
         * cache.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>
        private val logger: Logger

        init {
            // 36 slots. Every index computed in decode must fall in 0..35, or the array access
            // throws.
            val strings = arrayOfNulls<String>(36)
            val count = unpackStrings("", 6, 21, strings, 0)
            // The second call starts writing at the count returned by the first, so its entries
            // follow the first batch.
            unpackStrings("", 47, 72, strings, count)
            encodedStrings = strings
            decodedStrings = arrayOfNulls(36)
            // Created after the tables are filled. Any decode call made inside init would find the
            // tables incomplete.
            logger = Logger.getInstance(PortForwardingManagerImpl::class.java)
        }

        // Splits length-prefixed segments out of the packed data and undoes their first XOR layer
        private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            // position starts at -1 because every loop step first increments it. For later
            // segments this skips the length character that sits in front of each segment.
            var count = start
            var position = -1
            // Only the first segment's length is passed in. Each later length is read from the
            // character that follows the previous segment.
            var length = firstLength
            while (true) {
                position++
                val chars = data.substring(position, position + length).toCharArray()
                for (index in chars.indices) {
                    // The mask cycles with period 7, so indexes 0, 7 and 14 all use 11, and index
                    // 8 uses 19.
                    val mask = when (index % 7) {
                        0 -> 11
                        1 -> 19
                        2 -> 52
                        3 -> 81
                        4 -> 104
                        5 -> 36
                        else -> 8
                    }
                    // Each character is XORed with key xor mask. For example, with key 21 at index
                    // 0 the factor is 21 xor 11 = 30.
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                }
                target[count++] = String(chars).intern()
                position += length
                // The loop ends only when a segment reaches the end of the data. The return value
                // is the next free slot in target.
                if (position >= data.length) {
                    return count
                }
                length = data[position].code
            }
        }

        // Lazily decodes and caches one entry of the string table
        private fun decode(slot: Int, seed: Int, salt: Int): String {
            // The three values are XORed and the result is masked to 16 bits. Callers pass slot
            // and seed pairs that match their own salt.
            val index = (slot xor salt xor 0x1de) and 0xffff
            // The first request for a slot decodes it, and later requests return the cached
            // string.
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The shift comes from the low byte of the first encoded character. The else
                // branch can only match 255, because the mask keeps the value within 0..255.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 145; 1 -> 187; 2 -> 15; 3 -> 214; 4 -> 174; 5 -> 156; 6 -> 95; 7 -> 218
                    8 -> 176; 9 -> 16; 10 -> 84; 11 -> 118; 12 -> 85; 13 -> 103; 14 -> 37; 15 -> 25
                    16 -> 21; 17 -> 64; 18 -> 11; 19 -> 178; 20 -> 223; 21 -> 191; 22 -> 45; 23 -> 236
                    24 -> 225; 25 -> 137; 26 -> 144; 27 -> 184; 28 -> 126; 29 -> 177; 30 -> 101; 31 -> 138
                    32 -> 141; 33 -> 100; 34 -> 215; 35 -> 142; 36 -> 63; 37 -> 203; 38 -> 136; 39 -> 58
                    40 -> 154; 41 -> 167; 42 -> 120; 43 -> 140; 44 -> 117; 45 -> 28; 46 -> 153; 47 -> 92
                    48 -> 200; 49 -> 67; 50 -> 146; 51 -> 10; 52 -> 74; 53 -> 97; 54 -> 39; 55 -> 227
                    56 -> 148; 57 -> 33; 58 -> 71; 59 -> 199; 60 -> 208; 61 -> 239; 62 -> 212; 63 -> 27
                    64 -> 242; 65 -> 53; 66 -> 123; 67 -> 94; 68 -> 205; 69 -> 22; 70 -> 113; 71 -> 150
                    72 -> 210; 73 -> 20; 74 -> 81; 75 -> 60; 76 -> 253; 77 -> 51; 78 -> 165; 79 -> 229
                    80 -> 83; 81 -> 78; 82 -> 196; 83 -> 110; 84 -> 238; 85 -> 86; 86 -> 171; 87 -> 29
                    88 -> 132; 89 -> 173; 90 -> 121; 91 -> 47; 92 -> 129; 93 -> 128; 94 -> 157; 95 -> 175
                    96 -> 180; 97 -> 216; 98 -> 2; 99 -> 179; 100 -> 233; 101 -> 43; 102 -> 162; 103 -> 9
                    104 -> 55; 105 -> 80; 106 -> 4; 107 -> 131; 108 -> 251; 109 -> 114; 110 -> 201; 111 -> 72
                    112 -> 163; 113 -> 193; 114 -> 7; 115 -> 207; 116 -> 255; 117 -> 32; 118 -> 224; 119 -> 109
                    120 -> 13; 121 -> 161; 122 -> 241; 123 -> 211; 124 -> 57; 125 -> 149; 126 -> 125; 127 -> 0
                    128 -> 23; 129 -> 240; 130 -> 221; 131 -> 213; 132 -> 209; 133 -> 143; 134 -> 38; 135 -> 116
                    136 -> 186; 137 -> 79; 138 -> 6; 139 -> 102; 140 -> 155; 141 -> 230; 142 -> 115; 143 -> 231
                    144 -> 12; 145 -> 35; 146 -> 254; 147 -> 41; 148 -> 26; 149 -> 181; 150 -> 133; 151 -> 99
                    152 -> 192; 153 -> 228; 154 -> 1; 155 -> 247; 156 -> 195; 157 -> 30; 158 -> 134; 159 -> 24
                    160 -> 93; 161 -> 219; 162 -> 104; 163 -> 151; 164 -> 245; 165 -> 130; 166 -> 5; 167 -> 164
                    168 -> 76; 169 -> 107; 170 -> 185; 171 -> 89; 172 -> 169; 173 -> 249; 174 -> 172; 175 -> 252
                    176 -> 34; 177 -> 42; 178 -> 50; 179 -> 46; 180 -> 40; 181 -> 56; 182 -> 65; 183 -> 222
                    184 -> 8; 185 -> 61; 186 -> 91; 187 -> 87; 188 -> 112; 189 -> 197; 190 -> 248; 191 -> 188
                    192 -> 105; 193 -> 246; 194 -> 73; 195 -> 217; 196 -> 108; 197 -> 106; 198 -> 237; 199 -> 147
                    200 -> 206; 201 -> 88; 202 -> 62; 203 -> 183; 204 -> 75; 205 -> 170; 206 -> 232; 207 -> 198
                    208 -> 204; 209 -> 36; 210 -> 139; 211 -> 111; 212 -> 166; 213 -> 122; 214 -> 190; 215 -> 168
                    216 -> 44; 217 -> 69; 218 -> 31; 219 -> 234; 220 -> 70; 221 -> 52; 222 -> 90; 223 -> 14
                    224 -> 17; 225 -> 182; 226 -> 59; 227 -> 127; 228 -> 160; 229 -> 243; 230 -> 226; 231 -> 244
                    232 -> 202; 233 -> 235; 234 -> 68; 235 -> 77; 236 -> 66; 237 -> 49; 238 -> 135; 239 -> 48
                    240 -> 158; 241 -> 119; 242 -> 3; 243 -> 82; 244 -> 54; 245 -> 250; 246 -> 194; 247 -> 152
                    248 -> 96; 249 -> 18; 250 -> 124; 251 -> 98; 252 -> 220; 253 -> 189; 254 -> 159
                    else -> 19
                }
                // The low byte of mixed seeds the key for even positions, and the next byte seeds
                // the key for odd positions.
                val mixed = seed xor salt
                // The shift is subtracted and the result wrapped into 0..255. For example, a low
                // byte of 10 with shift 15 gives -5, which becomes 251.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions keep separate running keys, so each decoded character
                // depends on the earlier characters of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // (k ushr 3) or (k shl 5), masked to 8 bits, rotates the key right by
                        // three bits, so 1 becomes 32. The result is then XORed with the character
                        // just produced.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The string is cached under the same index, so each slot is decoded at most once
                // per cache fill.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
