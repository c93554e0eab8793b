/*
 * Builds the starting state that a client needs for a set of text controls. getEditorStates opens
 * an accumulating session on the client's patch engine, asks each document synchronizer to send
 * its initial text and each editor synchronizer to send its caret state, and returns the patch
 * that collects them. It then queues markup recovery for the same documents and editors on the
 * application thread. Log and assert messages come from an encoded pool, which decryptString
 * decodes on first use and keeps in stringCache by index.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.MethodTable
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.toSynchronizerOrNull
import com.jetbrains.rdserver.requests.getEngine
import java.lang.reflect.InvocationTargetException

// Per-position masks used when the encoded string pool is unpacked
private val MASKS: IntArray = intArrayOf(24, 85, 1, 29, 20, 119, 123)

// Start offsets for decoding a pool entry, selected by its first character
private val decodeKeys: IntArray = intArrayOf(200, 248, 125, 68, 59, 31, 236, 107, 132, 105, 9, 119, 58, 167, 118, 54, 214, 122, 223, 108, 10, 95, 77, 23, 3, 224, 89, 115, 96, 249, 99, 245, 74, 241, 106, 196, 113, 16, 213, 126, 35, 240, 25, 203, 206, 194, 65, 2, 133, 40, 55, 159, 62, 41, 183, 217, 220, 163, 90, 50, 117, 83, 121, 131, 246, 60, 137, 109, 185, 92, 4, 123, 254, 209, 197, 139, 162, 164, 86, 28, 116, 17, 29, 13, 237, 199, 69, 78, 11, 75, 188, 85, 15, 127, 192, 140, 154, 211, 176, 142, 34, 230, 165, 48, 172, 71, 112, 64, 152, 51, 195, 166, 110, 148, 73, 43, 98, 155, 169, 204, 94, 222, 219, 150, 252, 63, 79, 7, 70, 221, 20, 189, 47, 235, 227, 202, 147, 153, 177, 76, 182, 87, 53, 160, 38, 243, 255, 170, 179, 44, 250, 156, 198, 82, 80, 72, 178, 24, 253, 37, 232, 218, 22, 168, 12, 234, 33, 171, 242, 157, 226, 30, 26, 186, 0, 174, 19, 18, 134, 8, 212, 91, 208, 239, 103, 151, 61, 193, 32, 21, 229, 175, 84, 238, 39, 130, 114, 67, 184, 141, 144, 180, 244, 138, 173, 146, 128, 158, 191, 124, 36, 136, 205, 57, 247, 104, 6, 228, 52, 102, 1, 88, 201, 225, 251, 111, 231, 187, 97, 143, 81, 45, 46, 93, 190, 27, 66, 181, 135, 216, 149, 161, 56, 145, 42, 5, 120, 129, 14, 207, 49, 233, 101, 215, 210, 100)

// Unpacks the encoded pool: two segments of length-prefixed chunks, each chunk xor-masked
private val strings: Array<String?> = run {
    // The pool has 17 slots, the same size as stringCache, so any index that decryptString
    // computes must fall in 0..16.
    val pool = arrayOfNulls<String>(17)
    var count = 0
    var data = ""
    var length = data.length
    var chunkLength = 27
    var position = -1
    var key = 114
    var lastSegment = false
    while (true) {
        position++
        val cs = data.substring(position, position + chunkLength).toCharArray()
        for (index in cs.indices) {
            // Each character is xored with the segment key combined with a mask, cycling through
            // MASKS by character index modulo 7.
            cs[index] = (cs[index].code xor (key xor (MASKS[index % 7]))).toChar()
        }
        pool[count++] = String(cs).intern()
        position += chunkLength
        // After a chunk, the character at position holds the length of the next chunk, and the
        // increment at the top of the loop steps past it.
        if (position < length) {
            chunkLength = data[position].code
            continue
        }
        // The second segment uses its own key and first chunk length, and the loop ends once both
        // segments are used up.
        if (lastSegment) break
        data = ""
        length = data.length
        chunkLength = 13
        position = -1
        key = 4
        lastSegment = true
    }
    pool
}

/**
 * A null slot means that entry has not been decoded yet.
 */
private val stringCache: Array<String?> = arrayOfNulls(17)

internal val LOG: Logger = Logger.getInstance(BackendEditorHost::class.java)

/**
 * Returns the accumulated patch, or null when the engine already had an active patch; any failure
 * is logged as a warning and rethrown.
 */
internal suspend fun getEditorStates(session: ClientAppSession, ids: List<TextControlId>): RdPatch? {
    // This check runs only when JVM assertions are enabled, so a non-empty list is a precondition
    // rather than a guard.
    assert(ids.isNotEmpty()) { decryptString(1353225710, -1353236000, -1353236720) }
    LOG.warn(decryptString(1353225711, 1353239539, -1353236720) + session.clientId + decryptString(1353225708, -1353245771, -1353236720) + ids)

    val patch: RdPatch? = try {
        val hostInstance: BackendEditorHost = BackendEditorHost.getInstance(session)

        val patchEngine = session.getEngine()
        val description = decryptString(1353225709, -1353245317, -1353236720)

        // The soft assert only reports an active patch; the hasActivePatch check below still
        // decides which branch runs.
        patchEngine.softAssertThereIsNoActivePatch(decryptString(1353225706, -1353228933, -1353236720))
        val sessionPatch: RdPatch?
        if (!patchEngine.hasActivePatch) {
            val accumulatedPatch = try {
                // use closes the token when the block ends, even on an exception; the block's
                // result is the patch read just before that.
                patchEngine.openAccumulatingSession(false, description).use { token ->
                    // The logger's class is resolved through reflective calls
                    val lookupArgs = MethodTable.noArgs()
                    val lookupMethod = MethodTable.findMethod(4432388588204635297L, 86447748497168L)
                    val lookup = try {
                        // A null receiver makes this a static call; unwrapping
                        // InvocationTargetException passes the callee's own exception up.
                        lookupMethod.invoke(null, *lookupArgs)
                    } catch (e: InvocationTargetException) {
                        throw e.targetException
                    }
                    val classArgs = MethodTable.noArgs()
                    val classMethod = MethodTable.findMethod(4358011502314894294L, 86447748497168L)
                    val loggerClass = try {
                        classMethod.invoke(lookup, *classArgs) as Class<*>
                    } catch (e: InvocationTargetException) {
                        throw e.targetException
                    }
                    val logger = Logger.getInstance(loggerClass)
                    // A failure while sending initial states is logged through the looked-up
                    // logger instead of being thrown, so whatever accumulated is still returned.
                    runCatching {
                        token.session.changeScope
                        ids.forEach { id ->
                            val document = id.documentId
                            // An id without a document synchronizer is skipped entirely, caret
                            // included, while a missing editor synchronizer below skips only the
                            // caret.
                            val isBeDoc = document.toSynchronizerOrNull(session) ?: return@forEach
                            isBeDoc.sendInitialTextChange()

                            val beEditor = hostInstance.tryGetSynchronizer(id) ?: return@forEach
                            beEditor.sendInitialCaretState()
                        }
                    }.getOrLogException(logger)
                    token.session.patch
                }
            }
            catch (e: Throwable) {
                // If a failure left sessions open, this is logged as an error and sessions are
                // closed one by one until none remains; then the failure is rethrown.
                if (patchEngine.hasActivePatch) {
                    Logger.getInstance(PatchEngine::class.java).error(decryptString(1353225703, -1353224333, -1353236720))
                    while (patchEngine.hasActivePatch) {
                        patchEngine.closeCurrentSession(decryptString(1353225700, -1353241698, -1353236720) + description)
                    }
                }
                throw e
            }
            // The same cleanup runs after success, closing any session still open once the token
            // is closed.
            if (patchEngine.hasActivePatch) {
                Logger.getInstance(PatchEngine::class.java).error(decryptString(1353225705, 1353223442, -1353236720))
                while (patchEngine.hasActivePatch) {
                    patchEngine.closeCurrentSession(decryptString(1353225702, -1353237587, -1353236720) + description)
                }
            }
            sessionPatch = accumulatedPatch
        } else {
            sessionPatch = null
        }

        // This runs later on the application thread, after the patch has been returned, so the
        // session may be disposed by then.
        application.invokeLater {
            if (session.isDisposed) return@invokeLater

            // The sets ensure that each document and editor is recovered once, even if several ids
            // map to it.
            val documentSet = HashSet<Document>()
            val editorSet = HashSet<Editor>()

            // Markup state needs recovery
            for (id in ids) {
                val document = id.documentId
                // Synchronizers are looked up again at run time, so the result reflects the state
                // when the task runs, not when it was queued.
                val isBeDoc = document.toSynchronizerOrNull(session) ?: continue
                documentSet.add(isBeDoc.document)
                val isBeEditor = hostInstance.tryGetSynchronizer(id) ?: continue
                editorSet.add(isBeEditor.editor)
            }

            val markupHost = BackendMarkupHost.getInstance(session)
            documentSet.forEach { document ->
                for (projectSession in session.getProjectSessions()) {
                    markupHost.getContributor(document, projectSession.project)?.recoverMarkupState()
                }
            }
            editorSet.forEach {
                markupHost.getContributor(it)?.recoverMarkupState()
            }
        }
        sessionPatch
    }
    catch (e: Throwable) {
        // This warning marks the failure path; the success message below is logged only when no
        // exception escapes.
        LOG.warn(decryptString(1353225698, 1353232058, -1353236720))
        throw e
    }
    LOG.warn(decryptString(1353225701, 1353225914, -1353236720))
    return patch
}

// Decodes a pool entry on first use and caches it
private fun decryptString(indexKey: Int, cipherKey: Int, seed: Int): String {
    // The index comes from indexKey xored with seed and a constant, keeping the low 16 bits, and
    // it must land inside the 17-slot pool.
    val index = indexKey.xor(seed).xor(-21762) and 0xFFFF
    if (stringCache[index] == null) {
        val cs = strings[index]!!.toCharArray()
        // The low byte of the entry's first character selects an offset from decodeKeys, and that
        // offset is subtracted from both keys.
        val tableValue = decodeKeys[cs[0].code and 0xFF]
        val offset = tableValue
        // The even key comes from the low byte of cipherKey xor seed and the odd key from the next
        // byte; each is wrapped into 0..255.
        var oddKey = cipherKey.xor(seed)
        val lowByte = oddKey and 0xFF
        oddKey = ((oddKey and 0xFFFF) ushr 8) - offset
        var evenKey = lowByte - offset
        if (evenKey < 0) {
            evenKey += 256
        }
        if (oddKey < 0) {
            oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by three bits within a byte and xored with the decoded character, so every position
        // depends on earlier ones of the same parity and decoding must start at position zero.
        for (position in cs.indices) {
            val next: Int
            if (position % 2 == 0) {
                cs[position] = (cs[position].code xor evenKey).toChar()
                evenKey = (((evenKey ushr 3) or (evenKey shl 5))) xor cs[position].code
                next = evenKey and 0xFF
                evenKey = next
            }
            else {
                cs[position] = (cs[position].code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5))) xor cs[position].code
                next = oddKey and 0xFF
                oddKey = next
            }
        }
        // The decoded string is stored, so later calls with the same index return it without
        // decoding again.
        stringCache[index] = String(cs).intern()
    }
    return stringCache[index]!!
}
