/*
 * Chooses how the backend presents each tool window to a client, and builds the message that lists
 * the supported tool windows. getBackendToolWindowMode tries several sources in a fixed order and
 * falls back to getDefaultMode, which holds a built-in table of ids. Every id, registry key and
 * message key the code compares against or looks up is read through decodeString. decodeString
 * unpacks one entry of encodedStrings the first time it is requested and keeps the result in
 * decodedStrings, which is the only state the object shares between calls.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorEP
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode
import com.intellij.ui.viewModel.extraction.ViewModelToolWindowFactory
import com.intellij.util.PlatformUtils
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.debugger.BackendDebuggerHost

/**
 * Decides in which mode a backend tool window is shown to a client.
 *
 * Also provides the message listing the supported tool windows.
 */
object BackendToolWindowModeProvider {

    // per-character keys used when unpacking the string table
    private val entryKeys = intArrayOf(89, 90, 75, 18, 125, 42, 117)

    // each packed chunk: (data, length of its first entry, xor key); every further entry is preceded by its length
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(22).also { table ->
        var count = 0
        for ((packed, firstLength, key) in listOf(Triple("", 7, 11), Triple("", 49, 41))) {
            var position = -1
            var length = firstLength
            while (true) {
                position++
                val chars = packed.substring(position, position + length).toCharArray()
                var index = 0
                do {
                    chars[index] = (chars[index].code xor (key xor entryKeys[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                table[count++] = String(chars).intern()
                position += length
                if (position >= packed.length) break
                length = packed[position].code
            }
        }
    }
    /**
     * Cache that runs parallel to encodedStrings, with the same 22 slots; decodeString fills a
     * slot the first time its index is requested and reuses it afterwards.
     */
    private val decodedStrings = arrayOfNulls<String>(22)

    /**
     * Takes the first answer from a fixed chain: a registry override, then a per-session
     * extractor, then the extractor extension point, then the factory type, then the built-in
     * table. A null id is DISABLE before any source is consulted.
     */
    fun getBackendToolWindowMode(id: String?, projectSession: ClientProjectSession): ToolWindowExtractorMode {
        val result = run {
            if (id == null) return@run ToolWindowExtractorMode.DISABLE

            getForcedMode(id)?.let { return@run it }

            findViewModelExtractor(id, projectSession)?.let { return@run it.mode }

            // The first registered extension point entry whose id matches decides the mode.
            ToolWindowExtractorEP.EP_NAME.findFirstSafe { it.id == id }?.let { return@run it.mode }

            if (findToolWindowFactory(id) is ViewModelToolWindowFactory) {
                // client-side ViewModel based tool windows
                return@run ToolWindowExtractorMode.PER_CLIENT
            }

            getDefaultMode(id, projectSession)
        }

        // Only controller sessions turn a result that reports itself unsupported into DISABLE;
        // other sessions get the result unchanged, including UNSUPPORTED from getDefaultMode.
        return if (projectSession.isController && result.isUnsupported()) {
            ToolWindowExtractorMode.DISABLE
        } else {
            result
        }
    }


    /**
     * The branches are checked top to bottom, so the ids that map to a fixed mode win before the
     * session check. For a controller application session, unlisted ids get PROJECTOR_STEALING;
     * for any other session they get UNSUPPORTED.
     */
    private fun getDefaultMode(id: String, projectSession: ClientProjectSession): ToolWindowExtractorMode {
        // Keeps the low 32 bits of the literal; this one mask is passed to every decodeString call
        // here so that each selector resolves to its own table slot.
        val mask = 83639181594292L.toInt()
        return when {
            decodeString(-1011523136, 1011518127, mask) == id ->
                ToolWindowExtractorMode.MIRROR
            decodeString(-1011523133, 1011521180, mask) == id ->
                ToolWindowExtractorMode.MIRROR
            decodeString(-1011523134, 1011516916, mask) == id ->
                ToolWindowExtractorMode.MIRROR
            decodeString(-1011523131, 1011529119, mask) == id ->
                ToolWindowExtractorMode.MIRROR
            decodeString(-1011523132, 1011517882, mask) == id ->
                ToolWindowExtractorMode.FALLBACK
            decodeString(-1011523129, -1011526123, mask) == id ->
                ToolWindowExtractorMode.DISABLE
            projectSession.appSession.isController ->
                when {
                    decodeString(-1011523130, -1011542740, mask) == id ->
                        if (Registry.`is`(decodeString(-1011523127, 1011521940, mask))
                        ) ToolWindowExtractorMode.PROJECTOR_INSTANCING else ToolWindowExtractorMode.PER_CLIENT

                    // When this registry flag is on, the id falls through to the else branch and
                    // gets PROJECTOR_STEALING.
                    decodeString(-1011523128, 1011531644, mask) == id &&
                            !Registry.`is`(decodeString(-1011523125, 1011516969, mask)) ->
                        ToolWindowExtractorMode.MIRROR

                    // BackendDebuggerHost.useLuxDebugger decides between FALLBACK (when it is
                    // false) and PROJECTOR_STEALING.
                    decodeString(-1011523126, 1011518351, mask) == id ->
                        if (!BackendDebuggerHost.useLuxDebugger(projectSession.appSession)) ToolWindowExtractorMode.FALLBACK else
                            ToolWindowExtractorMode.PROJECTOR_STEALING

                    else -> ToolWindowExtractorMode.PROJECTOR_STEALING
                }

            else ->
                when {
                    // This id is MIRROR only while its registry flag is on; otherwise it is
                    // checked against the later branches and ends up UNSUPPORTED unless one of
                    // them matches.
                    decodeString(-1011523123, 1011545801, mask) == id &&
                            Registry.`is`(decodeString(-1011523124, -1011524782, mask)) ->
                        ToolWindowExtractorMode.MIRROR

                    decodeString(-1011523121, -1011518885, mask) == id ->
                        ToolWindowExtractorMode.MIRROR
                    decodeString(-1011523122, 1011534934, mask) == id ->
                        ToolWindowExtractorMode.PER_CLIENT
                    else ->
                        ToolWindowExtractorMode.UNSUPPORTED
                }
        }
    }

    /**
     * True only for the two ids that decodeString resolves under this method's own mask.
     */
    fun isSafeToolWindow(id: String): Boolean {
        val mask = 96420936500116L.toInt()
        return decodeString(-1079284498, 1079296374, mask) == id || decodeString(-1079284496, 1079296302, mask) == id
    }

    /**
     * Reads a registry string of ';'-separated "id=mode" entries. For example, with "a=MIRROR;
     * b=bad", id "a" gives MIRROR, and id "b" logs a warning and returns null. Entries without '='
     * are skipped, and only the registry side is trimmed before the comparison.
     */
    private fun getForcedMode(id: String): ToolWindowExtractorMode? {
        val mask = 100041967970614L.toInt()
        val forcedIds = Registry.stringValue(decodeString(-705264047, 705236653, mask))
        if (forcedIds.isEmpty()) return null

        for (pair in forcedIds.split(';')) {
            val (wId, wMode) = pair.split('=', limit = 2).takeIf { it.size == 2 } ?: continue
            if (id != wId.trim()) continue
            try {
                return ToolWindowExtractorMode.valueOf(wMode.trim())
            } catch (e: IllegalArgumentException) {
                Logger.getInstance(BackendToolWindowModeProvider::class.java).warn(e)
            }
        }
        return null
    }

    /**
     * Chooses between two bundle message keys, depending on whether the running IDE is CLion or
     * AppCode.
     */
    fun getSupportedToolWindowsList(): String {
        val mask = 36720952224109L.toInt()
        return if (PlatformUtils.isCLion() || PlatformUtils.isAppCode()) {
            SplitBackendBundle.message(decodeString(-1018165748, 1018164860, mask))
        } else
            SplitBackendBundle.message(decodeString(-1018165747, -1018146939, mask))
    }

    /**
     * Lookup table indexed by the low byte of an entry's first character; decodeString uses 6 when
     * that index lies past the end.
     */
    private val shifts = intArrayOf(
        128, 3, 15, 243, 192, 72, 119, 96, 181, 160, 129, 29, 182, 195, 173, 240, 174, 116, 53, 254, 194, 144, 32, 197, 139, 141, 222, 99, 216, 155, 64, 151, 94, 183, 185, 61, 209, 22, 79, 82, 33, 241, 221, 90, 124, 9, 203, 109, 228, 27, 235, 45, 214, 59, 36, 232, 138, 225, 42, 172, 123, 76, 149, 137, 253, 152, 86, 205, 8, 56, 130, 251, 204, 168, 11, 131, 244, 2, 126, 31, 165, 153, 83, 219, 16, 176, 242, 57, 229, 211, 196, 198, 236, 110, 101, 10, 66, 142, 104, 245, 146, 13, 100, 7, 24, 215, 54, 112, 247, 58, 213, 206, 73, 98, 224, 113, 35, 164, 93, 120, 0, 85, 23, 49, 246, 134, 80, 132, 184, 52, 111, 30, 1, 20, 136, 74, 65, 103, 163, 62, 55, 143, 188, 169, 230, 121, 44, 135, 4, 47, 231, 34, 122, 217, 237, 69, 171, 92, 26, 19, 158, 77, 150, 70, 178, 51, 186, 117, 248, 5, 115, 218, 180, 193, 191, 223, 177, 252, 187, 255, 148, 157, 175, 25, 87, 14, 81, 108, 37, 125, 39, 102, 220, 40, 21, 199, 207, 46, 41, 75, 95, 147, 107, 71, 106, 250, 78, 167, 17, 200, 145, 118, 68, 234, 212, 18, 133, 210, 227, 50, 161, 238, 226, 233, 179, 12, 91, 159, 60, 97, 166, 239, 170, 63, 88, 127, 190, 48, 156, 202, 208, 43, 105, 114, 162, 189, 67, 89, 249, 38, 201, 84, 154, 28, 140
    )

    // decodes an entry of the string table once and caches the result
    private fun decodeString(selector: Int, keyBits: Int, mask: Int): String {
        // Only the low 16 bits of the combined value are kept; the resulting index must fall
        // within the 22 slots, or the array access throws.
        val index = (selector xor mask xor 0x2f75) and 0xffff
        if (decodedStrings[index] == null) {
            // The table slot must be non-null here, because the !! throws on null.
            val chars = encodedStrings[index]!!.toCharArray()
            val shift = shifts.getOrElse(chars[0].code and 0xff) { 6 }
            // Two running keys, one for even positions and one for odd, start from the low and
            // second bytes of keyBits xor mask, minus the shift, and are wrapped back into 0..255.
            // For example, a low byte of 10 with a shift of 20 gives -10, which wraps to 246.
            var evenKey = ((keyBits xor mask) and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = (((keyBits xor mask) and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The infix operators apply left to right, so the next key is ((key ushr 3) or
                    // (key shl 5)) xor the decoded character, masked to one byte. Each key
                    // therefore depends on the characters before it, and the characters must be
                    // decoded in order.
                    evenKey = evenKey ushr 3 or (evenKey shl 5) xor chars[i].code and 0xff
                }
                else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = oddKey ushr 3 or (oddKey shl 5) xor chars[i].code and 0xff
                }
            }
            // The interned result is cached, so every later call for this index returns the same
            // instance without decoding again.
            decodedStrings[index] = String(chars).intern()
        }
        return decodedStrings[index]!!
    }

}
