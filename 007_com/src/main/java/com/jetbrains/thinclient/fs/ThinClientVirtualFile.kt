/*
 * Represents one non-directory file whose metadata arrives later as RdFileProperties through
 * updateProperties, while most getters block in tryGetProperties until those properties exist or a
 * timeout passes. A name or writability change is published as VFS before/after property events
 * around the stored update, inside a write action on the UI thread. Content comes from the current
 * properties, else from the constructor's initial content (handed out at most once), else from the
 * owning file system's input stream. Rename and setBinaryContent only log a warning, and
 * getOutputStream throws.
 */
package com.jetbrains.thinclient.fs

import com.intellij.ide.actions.SplitAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.impl.EditorHistoryManager
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.VirtualFileWithAssignedFileType
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import com.intellij.util.getApplication
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdFileProperties
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.vfs.IProtocolVirtualFile
import com.jetbrains.rd.lang.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.io.InputStream
import java.io.OutputStream
import java.time.Duration
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

class ThinClientVirtualFile(
  private val vfs: ThinClientVirtualFileSystem,
  override val fileId: RdFileId,
  fileProperties: RdFileProperties? = null,
) : VirtualFile(),
    IProtocolVirtualFile,
    EditorHistoryManager.IncludeInEditorHistoryFile,
    VirtualFileWithAssignedFileType
{

  // Null until properties are supplied by the constructor or an update; tryGetProperties polls
  // this field, so it is volatile to make writes from another thread visible.
  @Volatile
  private var fileProperties: RdFileProperties? = fileProperties

  // Stays true only until the first internalUpdateProperties call, so the file counts as valid
  // before any properties are known.
  @Volatile
  private var initialIsValid = true

  // Holds the constructor's content so contentsToByteArray can return it once, even when
  // fileProperties is later replaced without content.
  @Volatile
  private var initialContent: AtomicReference<ByteArray?> = AtomicReference(fileProperties?.content)

  // Blocks for up to TIMEOUT (3000 ms) and throws a RuntimeException carrying fileId if properties
  // never arrive; name, path, url, length and writability all depend on it.
  private val properties: RdFileProperties get() {
    val stringKey = 94309031414146L.toInt()
    return tryGetProperties(TIMEOUT) ?: throw RuntimeException(decryptString(139534783, 139540984, stringKey) + fileId)
  }

  /* Attempts to wait until initialized, but fails gracefully if timeout is reached */
  private fun tryGetProperties(timeout: Long = TIMEOUT): RdFileProperties? {
    val stringKey = 23980878564442L.toInt()
    val lifetime = Lifetime.Eternal
    // Despite its name this is a Duration built from milliseconds; the loop compares elapsed
    // nanoseconds against its toNanos() value.
    val timeoutNs = Duration.ofMillis(timeout)
    val startTimeNs = java.lang.System.nanoTime()
    var iteration = 0L
    while (true) {
      if (fileProperties != null) break
      if (!lifetime.isAlive) break
      if (java.lang.System.nanoTime() - startTimeNs > timeoutNs.toNanos()) break
      // The first 100 iterations only yield; after that it sleeps iteration/100 ms, so iteration
      // 250 sleeps 2 ms and the pause grows by 1 ms every 100 iterations.
      iteration++
      if (iteration <= 100)
        Thread.yield()
      else
        Thread.sleep(iteration / 100L)
    }

    val result = fileProperties
    // A timeout logs an error but still returns null, leaving callers to throw (properties) or
    // fall back (getAssignedFileType).
    if (result == null) {
      LOG.error(decryptString(2076157025, 2076172940, stringKey) + timeout + decryptString(2076157030, 2076175822, stringKey) + fileId)
    }
    return result
  }


  // Stores the new properties, sets FORBID_TAB_SPLIT to true only when isSplitForbidden is true
  // (null otherwise), and clears initialIsValid so isValid follows the properties; storing null
  // therefore makes the file invalid from then on.
  private fun internalUpdateProperties(properties: RdFileProperties?) {
    val stringKey = 70066952771189L.toInt()
    if (LOG.isTraceEnabled) LOG.trace(decryptString(-1143685557, 1143688523, stringKey) + fileId + decryptString(-1143685558, 1143687329, stringKey) + properties + decryptString(-1143685563, 1143693572, stringKey) + fileProperties)
    this.fileProperties = properties
    putUserData(SplitAction.FORBID_TAB_SPLIT, properties?.isSplitForbidden?.takeIf { it })
    initialIsValid = false
  }

  // Synchronized so concurrent updates apply one at a time. With no events (old or new properties
  // null, or neither name nor writability changed) the value is stored directly; otherwise the
  // store runs on the UI thread, waiting for it, inside a write action.
  @Synchronized
  internal fun updateProperties(properties: RdFileProperties?) {
    val stringKey = 51879913287149L.toInt()
    val updatePublisher = getApplication().messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES)
    // Events must be computed before the store, because collectPropertyChangeEvents compares
    // against the still-current fileProperties.
    val propertyChangeEvents = collectPropertyChangeEvents(properties)
    if (propertyChangeEvents.isEmpty()) {
      internalUpdateProperties(properties)
    }
    else {
      if (LOG.isTraceEnabled) LOG.trace(decryptString(1003308511, -1003308976, stringKey) + fileId + decryptString(1003308510, 1003299206, stringKey) + properties)
      UIUtil.invokeAndWaitIfNeeded(Runnable {
        val lambdaKey = 42491355083695L.toInt()
        if (LOG.isTraceEnabled) LOG.trace(decryptString(1243618229, -1243624095, lambdaKey) + fileId + decryptString(1243618228, -1243622884, lambdaKey) + properties)
        getApplication().runWriteAction {
          // The before/after pair brackets the store, so listeners see the old values in before
          // and the new ones in after.
          updatePublisher.before(propertyChangeEvents)
          internalUpdateProperties(properties)
          updatePublisher.after(propertyChangeEvents)
        }
      })
    }
  }

  // Yields at most two events, one for a changed name and one for changed writability, each with a
  // null requestor; renaming a.txt to b.txt with unchanged writability yields exactly one. The
  // returned list is unmodifiable.
  private fun collectPropertyChangeEvents(properties: RdFileProperties?): List<VFilePropertyChangeEvent> {
    val stringKey = 104818629972198L.toInt()
    val old = fileProperties
    if (old == null || properties == null) return emptyList()

    val changeEvents = mutableListOf<VFilePropertyChangeEvent>()
    if (old.name != properties.name) {
      LOG.debug { decryptString(-46876462, -46877904, stringKey) + url + decryptString(-46876461, 46859962, stringKey) + old.name + decryptString(-46876464, -46881535, stringKey) + properties.name }
      changeEvents.add(VFilePropertyChangeEvent(null, this, decryptString(-46876463, -46874414, stringKey), old.name, properties.name))
    }
    if (old.isWritable != properties.isWritable) {
      LOG.debug { decryptString(-46876466, -46866061, stringKey) + url + decryptString(-46876465, 46862432, stringKey) + old.isWritable + decryptString(-46876468, 46862582, stringKey) + properties.isWritable }
      changeEvents.add(VFilePropertyChangeEvent(null, this, decryptString(-46876467, 46890655, stringKey), old.isWritable, properties.isWritable))
    }
    return Collections.unmodifiableList(changeEvents)
  }

  override fun getName(): String {
    return properties.name
  }

  override fun getFileSystem(): ThinClientVirtualFileSystem {
    return vfs
  }

  override fun getPath(): String {
    return properties.path
  }

  override fun getUrl(): String {
    return VirtualFileManager.constructUrl(vfs.protocol, properties.path)
  }

  // Uses the shorter FAST_TIMEOUT (500 ms) and falls back to ThinClientFileType instead of
  // throwing when properties or their file type are missing.
  override fun getAssignedFileType(): FileType {
    return tryGetProperties(FAST_TIMEOUT)?.fileType?.fromModel() ?: ThinClientFileType
  }

  override fun contentsToByteArray(): ByteArray {
    val stringKey = 90765194396960L.toInt()
    //
    // Reads `fileProperties` directly instead of `properties`,
    // which would wait for the properties to be initialized.
    // The initial content is handed out only once.
    //
    val propertiesContent = fileProperties?.content ?: initialContent.getAndSet(null)
    if (propertiesContent != null) return propertiesContent

    // Track down places that doesn't preload the content on file creation
    LOG.warn(decryptString(-349459186, 349449466, stringKey), Throwable())
    // The Throwable gives the warning the caller's stack trace; the bytes are then read in full
    // from the file system stream for this fileId.
    return inputStream.readAllBytes()
  }

  override fun getLength(): Long {
    return properties.length
  }

  override fun isWritable(): Boolean {
    return properties.isWritable
  }

  // The file never has children or a parent, so it sits outside any directory tree.
  override fun isDirectory(): Boolean = false

  override fun isValid(): Boolean {
    // Valid until the first properties update, afterwards as reported by the properties.
    return initialIsValid || (fileProperties?.isValid ?: false)
  }

  override fun getParent(): Nothing? {
    return null
  }

  override fun getChildren(): Array<VirtualFile> {
    return emptyArray()
  }

  // Only an editor document loaded in the cache supplies a stamp; without one the stamp is 0, so
  // changes are seen only through that document.
  override fun getModificationStamp(): Long {
    val document = FileDocumentManager.getInstance().getCachedDocument(
      this
    ) ?: return 0
    return document.modificationStamp
  }

  // Always 0, so time-based change checks never see this file change.
  override fun getTimeStamp(): Long = 0

  override fun refresh(asynchronous: Boolean, recursive: Boolean, postRunnable: Runnable?) {
    // Intentionally does nothing.
  }

  // Does not rename anything; it only logs a warning through invalidOperation.
  override fun rename(requestor: Any, newName: String) = invalidOperation(decryptString(1411351139, 1411372655, 138694495283777L.toInt()))

  // Unlike rename and setBinaryContent, which only warn, this throws
  // UnsupportedOperationException.
  override fun getOutputStream(requestor: Any?, newModificationStamp: Long, newTimeStamp: Long): OutputStream
      = throw UnsupportedOperationException()

  // Delegates to the owning file system by fileId.
  override fun getInputStream(): InputStream {
    return vfs.getInputStream(fileId)
  }

  // Both overloads discard the content and only log a warning.
  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long): Unit = invalidOperation(decryptString(151718208, -151724559, 114714433233252L.toInt()))
  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long, requestor: Any?): Unit = invalidOperation(decryptString(-1568927538, 1568903257, 29135489218792L.toInt()))

  private fun invalidOperation(action: String) {
    val stringKey = 35196335016761L.toInt()
    // Reading path goes through properties, so this warning can wait up to 3000 ms and throws if
    // properties never arrive.
    val message = decryptString(-921967842, 921979971, stringKey) + action + decryptString(-921967839, -921974763, stringKey) + path
    LOG.warn(message)
  }

  override fun toString(): String {
    val stringKey = 78082796391612L.toInt()
    return decryptString(290956453, 290969674, stringKey) + presentableUrl
  }

  companion object {
    private val STRING_SHIFTS = intArrayOf(
      188, 116, 14, 79, 175, 65, 62, 126, 154, 15,
      218, 30, 8, 148, 180, 124, 0, 191, 230, 47,
      1, 139, 224, 10, 26, 64, 189, 127, 241, 67,
      43, 33, 20, 252, 105, 53, 29, 36, 19, 4,
      104, 35, 173, 6, 98, 39, 56, 119, 205, 213,
      49, 82, 77, 129, 237, 78, 232, 214, 103, 197,
      70, 183, 117, 13, 68, 215, 187, 121, 83, 226,
      128, 144, 48, 194, 50, 21, 246, 24, 28, 130,
      156, 161, 178, 115, 201, 122, 132, 177, 27, 228,
      249, 255, 251, 94, 184, 220, 181, 195, 152, 7,
      25, 32, 150, 9, 59, 40, 46, 137, 52, 235,
      141, 153, 217, 58, 140, 86, 185, 5, 211, 23,
      143, 245, 93, 72, 31, 242, 196, 234, 22, 111,
      106, 60, 233, 110, 151, 66, 221, 51, 102, 223,
      101, 44, 250, 164, 145, 225, 61, 45, 253, 91,
      120, 165, 227, 190, 240, 2, 3, 168, 63, 37,
      76, 231, 157, 17, 123, 174, 198, 210, 85, 113,
      172, 171, 167, 176, 73, 41, 162, 87, 199, 135,
      71, 244, 90, 88, 108, 149, 192, 212, 166, 155,
      12, 160, 11, 200, 186, 209, 99, 142, 193, 55,
      202, 118, 182, 57, 158, 38, 69, 97, 54, 170,
      222, 138, 89, 159, 133, 248, 204, 114, 131, 125,
      208, 169, 243, 100, 95, 107, 75, 74, 179, 16,
      254, 18, 84, 219, 206, 146, 229, 163, 203, 96,
      136, 247, 80, 147, 81, 207, 238, 109, 112, 239,
      216, 34, 236, 134, 42, 92,
    )

    private val encryptedStrings: Array<String?>

    /**
     * Lazily filled cache with 37 slots; each slot is computed once by decryptString and reused
     * after that.
     */
    private val decryptedStrings = arrayOfNulls<String>(37)

    init {
      // Unpacks the encoded string table: two blobs of length-prefixed chunks, each chunk xor-masked.
      val chunkMasks = intArrayOf(68, 109, 95, 92, 4, 63, 65)
      val strings = arrayOfNulls<String>(37)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 3
      var position = -1
      var blobKey = 72
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (blobKey xor chunkMasks[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 18
        position = -1
        blobKey = 6
        lastBlob = true
      }
      encryptedStrings = strings
    }

    private val LOG = Logger.getInstance(ThinClientVirtualFile::class.java)
    /**
     * TIMEOUT bounds the blocking getters; FAST_TIMEOUT bounds only getAssignedFileType.
     */
    private const val TIMEOUT = 3000L
    private const val FAST_TIMEOUT = 500L

    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The slot index is id xor key xor 0x2838 kept to its low 16 bits, and it must fall within
      // the 37-entry tables.
      val index = (id xor key xor 0x2838) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first char's low byte selects a shift from STRING_SHIFTS, and that shift is
        // subtracted from both starting keys.
        val shift = STRING_SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Even positions start from the low byte of seed xor key and odd positions from its second
        // byte; a negative result wraps by 256, e.g. low byte 10 with shift 30 gives -20, then
        // 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and mixed with the char just produced,
            // e.g. key 9 rotates to 33 before the xor; the odd-position key is updated the same
            // way.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
