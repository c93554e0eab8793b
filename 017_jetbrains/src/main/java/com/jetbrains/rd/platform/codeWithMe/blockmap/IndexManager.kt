/*
 * Keeps an on-disk cache of per-directory block maps under one storage root. register builds a map
 * with createDirBlockMap, writes it as ProtoBuf into a subfolder named by getPathHash(dir), and
 * writes the directory path into a second file beside it so getAllIndexes can tell which directory
 * each subfolder belongs to. Both get and register call isBlockMapExists first. That check treats
 * an index as stale, and deletes it, once anything under the directory is newer than the index
 * file. File names and message texts come from decodeString, which fills a cache held in the
 * companion object.
 */
package com.jetbrains.rd.platform.codeWithMe.blockmap

import java.io.File
import java.io.FileInputStream
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

@OptIn(ExperimentalSerializationApi::class)
class IndexManager (private val storagePath: String) {
    /**
     * Creates the storage root up front, so later writes only need to create their own
     * per-directory subfolders.
     */
    init {
        if (Files.notExists(Paths.get(storagePath))) {
            Files.createDirectories(Paths.get(storagePath))
        }
    }

    /**
     * Returns the stored map when a fresh index exists. Otherwise it builds a new map, writes the
     * index, and records the directory path. A changed directory gets rebuilt here because
     * isBlockMapExists has already deleted its stale index.
     */
    fun register(dir: String): DirBlockMap {
        if (isBlockMapExists(dir)) {
            return get(dir)
        }

        if (Files.notExists(Paths.get(dir))) {
            throw RuntimeException(decodeString(-1479556846, 1479553533, 8681608452125L.toInt()) + dir + decodeString(-1479556847, -1479547417, 8681608452125L.toInt()))
        }

        val map = createDirBlockMap(dir)

        val pathToIndex = getPathToIndex(dir)
        if (!Files.exists(pathToIndex.parent)) {
            Files.createDirectories(pathToIndex.parent)
        }
        if (Files.notExists(pathToIndex)) {
            Files.createFile(pathToIndex)
        }
        // newOutputStream truncates an existing file, so a shorter new map never keeps trailing
        // bytes from an older one.
        Files.newOutputStream(pathToIndex).buffered().use {
            it.write(ProtoBuf.encodeToByteArray(map))
        }

        // The path file sits in the same subfolder as the index. toByteArray encodes as UTF-8,
        // which matches how getAllIndexes decodes it.
        val path = pathToIndex.parent.resolve(decodeString(-1479556837, -1479555198, 8681608452125L.toInt()))
        if (Files.notExists(path)) {
            Files.createFile(path)
        }

        Files.newOutputStream(path).use {
          it.write(dir.toByteArray())
        }
        return map
    }

    /**
     * Duplicate entries collapse into one key. A repeated directory is served from the index the
     * first call just wrote, unless its files change in between.
     */
    fun register(dirs: List<String>): Map<String, DirBlockMap> {
        return dirs.associateWith { register(it) }
    }

    /**
     * Throws when no fresh index exists. The check itself may delete a stale index before the
     * exception is raised.
     */
    fun get(dir: String): DirBlockMap {
        if (isBlockMapExists(dir)) {
            val byteArray = FileInputStream(getPathToIndex(dir).toFile()).use { it.readAllBytes() }
            return ProtoBuf.decodeFromByteArray(byteArray)
        } else {
           throw RuntimeException(decodeString(946259975, 946259556, 115877271376158L.toInt()) + dir + "")
        }
    }

    /**
     * Loads every subfolder of the storage root through get, using the path recorded by register.
     * A subfolder whose directory changed since indexing makes get throw, so one stale entry fails
     * the whole call.
     */
    fun getAllIndexes(): Map<String, DirBlockMap> {
        val files = File(storagePath).list()!!
        return files.map {
            val dir = String(FileInputStream(File(File(storagePath, it), decodeString(-1479556837, -1479555198, 8681608452125L.toInt()))).use { stream -> stream.readAllBytes() }, StandardCharsets.UTF_8)
            dir to get(dir)
        }.toMap()
    }

    /**
     * Compares the index file's modification time with each entry walked under dir, including dir
     * itself and its subdirectories. The walk stops at the first strictly newer entry. Example:
     * the index is written at 10:00 and a file is touched at 10:05, so the index is deleted and
     * false is returned. An entry with an equal time does not count as a change.
     */
    private fun isBlockMapExists(dir: String): Boolean {
        val indexPath = getPathToIndex(dir)
        if (Files.exists(indexPath)) {
            val lastModifiedIndexTime = Files.getLastModifiedTime(indexPath)
            var hasChanges = false
            for (file in File(dir).walkTopDown()) {
                val lastModifiedTime = Files.getLastModifiedTime(file.toPath())
                if (lastModifiedTime > lastModifiedIndexTime) {
                    hasChanges = true
                    break
                }
            }
            if(hasChanges)
                Files.delete(indexPath)
            return !hasChanges
        } else {
            return false
        }
    }

    private fun getPathToIndex(dir: String): Path {
        val pathHash = getPathHash(dir)
        return Paths.get(storagePath, pathHash).resolve(decodeString(756071866, -756083695, 124106618922153L.toInt()))
    }

    companion object {
        private val CHUNK_KEYS = intArrayOf(96, 12, 105, 45, 92, 10, 63)

        private val KEY_TABLE = intArrayOf(
            38, 198, 220, 156, 103, 116, 138, 208, 91, 51,
            37, 129, 72, 58, 158, 46, 44, 111, 61, 124,
            200, 204, 230, 233, 219, 136, 254, 244, 210, 34,
            180, 177, 1, 227, 60, 173, 221, 143, 105, 245,
            238, 185, 212, 0, 19, 119, 184, 163, 33, 237,
            17, 195, 52, 31, 62, 142, 246, 29, 40, 216,
            131, 110, 178, 104, 166, 113, 23, 215, 192, 234,
            150, 193, 77, 164, 88, 64, 167, 121, 247, 241,
            27, 54, 101, 157, 155, 109, 6, 97, 148, 213,
            70, 153, 79, 100, 9, 123, 141, 182, 107, 48,
            10, 161, 11, 12, 203, 55, 112, 83, 115, 139,
            250, 171, 235, 69, 71, 80, 56, 160, 130, 170,
            154, 242, 82, 126, 45, 214, 75, 135, 137, 106,
            226, 202, 229, 146, 201, 92, 232, 191, 205, 41,
            99, 50, 43, 117, 223, 20, 57, 86, 18, 159,
            26, 231, 211, 89, 165, 207, 96, 67, 176, 217,
            66, 218, 98, 249, 108, 162, 239, 42, 199, 114,
            3, 73, 224, 15, 255, 87, 125, 95, 53, 253,
            25, 243, 196, 225, 147, 251, 174, 175, 183, 8,
            118, 93, 149, 172, 90, 248, 140, 22, 63, 36,
            39, 68, 85, 128, 152, 189, 236, 59, 78, 120,
            194, 181, 94, 228, 84, 145, 47, 49, 32, 76,
            74, 13, 179, 169, 122, 187, 190, 16, 2, 168,
            102, 14, 186, 188, 4, 252, 30, 21, 240, 206,
            132, 24, 209, 81, 151, 35, 197, 65, 144, 5,
            127, 134, 222, 7, 133, 28
        )

        /**
         * Holds the encoded entries built once in init. decodedStrings caches each decoded entry
         * at the same index and is filled on first use; both arrays have 27 slots.
         */
        private val encryptedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        // Decodes one entry of the string table and caches the result
        @JvmStatic
        private fun decodeString(id: Int, seed: Int, salt: Int): String {
            // The id, salt and a constant are combined into a 16-bit index, which must fall below
            // 27 for the array reads to succeed.
            val index = (id xor salt xor 0xffffd90a.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The first encoded char picks a byte from KEY_TABLE. That byte is subtracted from
                // both starting keys.
                val key = KEY_TABLE[chars[0].code and 0xff]
                val mixed = seed xor salt
                // The starting keys are the low and second-lowest bytes of seed xor salt, minus
                // the table byte, wrapped into 0..255. For example, a low byte of 10 with a table
                // byte of 38 gives 10 - 38 + 256 = 228.
                var evenKey = (mixed and 0xff) - key
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - key
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions each keep their own rolling key. After a char is decoded,
                // that lane's key is rotated right by three bits within a byte and xored with the
                // decoded char. Each char therefore depends on the earlier chars in its lane.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interning and caching mean repeat calls return the same instance without
                // decoding again.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }

        // Builds the encoded string table from two length-prefixed blocks
        init {
            // Fills up to 27 slots from two blocks. After the first chunk, each chunk's length is
            // read from the char just before it. Every char is xored with the block's mask and
            // with CHUNK_KEYS cycling over seven positions. The second block restarts with its own
            // first length and mask.
            val strings = arrayOfNulls<String>(27)
            var count = 0
            var data = ""
            var dataLength = "".length
            var chunkLength = 11
            var offset = -1
            var mask = 16
            var secondBlock = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                var i = 0
                do {
                    chars[i] = (chars[i].code xor (mask xor CHUNK_KEYS[i % 7])).toChar()
                    i++
                } while (i < chars.size)
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                if (secondBlock) {
                    break
                }
                data = ""
                dataLength = "".length
                chunkLength = 15
                offset = -1
                mask = 81
                secondBlock = true
            }
            encryptedStrings = strings
            decodedStrings = arrayOfNulls(27)
        }
    }
}
