/*
 * Starts a collaboration server and publishes a session join link when a project opens, doing the
 * work at most once for as long as this class stays loaded. execute reads a listening port, an
 * interface and a join-link file path through a reflective lookup, then either starts a server on
 * the port or writes a new join link into the file. The companion holds state shared by all
 * instances: the decoded string table, its per-slot cache, a one-shot flag and a flow switch.
 * Every logged or checked text comes from decryptString, and any failure in execute is caught and
 * logged instead of being rethrown.
 */
package com.intellij.cwm.plugin.internal

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.licensing.BuildFlags
import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import java.lang.reflect.InvocationTargetException
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.writeText
import kotlinx.coroutines.flow.first

/**
 * As a ProjectActivity, execute is a suspending function that the platform calls for an opened
 * project; the companion flag makes only the first qualifying call do any work.
 */
internal class RdServerOnProjectOpen : ProjectActivity {
  companion object {
    /**
     * Only the low 32 bits, taken with toInt(), are used, as the key argument to decryptString.
     */
    private const val STATIC_KEY = 126685272447926L

    /**
     * This is a plain var that defaults to false, so isDefaultFlow and isChecksEnabled return true
     * until setAlternateFlow(true) or setSkipChecks(true) is called; execute never reads it.
     */
    private var flowSwitch: Boolean = false

    // per-position mask applied to every packed string entry
    private val BLOCK_MASK = intArrayOf(102, 116, 57, 16, 105, 45, 99)

    // maps the first character of an entry to the offset of its running keys
    private val SUBSTITUTION = intArrayOf(
      253, 235, 55, 189, 161, 169, 49, 101, 86, 2,
      122, 251, 191, 213, 176, 23, 81, 225, 128, 5,
      160, 45, 232, 87, 130, 71, 139, 11, 112, 9,
      74, 144, 229, 111, 92, 63, 175, 125, 155, 135,
      36, 127, 143, 77, 178, 16, 41, 93, 53, 17,
      198, 199, 88, 82, 29, 188, 195, 154, 192, 255,
      166, 214, 24, 224, 245, 153, 142, 33, 13, 52,
      44, 97, 27, 8, 194, 61, 129, 248, 244, 231,
      209, 196, 114, 121, 126, 180, 230, 185, 22, 150,
      7, 221, 252, 79, 207, 197, 10, 51, 70, 179,
      72, 186, 242, 240, 249, 19, 99, 95, 147, 84,
      94, 218, 134, 28, 120, 203, 15, 100, 136, 80,
      6, 37, 39, 172, 69, 165, 54, 85, 14, 4,
      254, 220, 91, 233, 205, 222, 171, 247, 183, 162,
      190, 108, 181, 12, 201, 32, 157, 68, 38, 170,
      163, 174, 123, 149, 20, 146, 3, 239, 173, 208,
      1, 106, 113, 115, 152, 0, 62, 90, 151, 148,
      47, 215, 118, 217, 167, 31, 211, 35, 46, 98,
      168, 236, 34, 116, 73, 227, 64, 48, 124, 83,
      21, 187, 26, 193, 43, 110, 132, 138, 241, 57,
      76, 30, 228, 164, 102, 117, 141, 107, 216, 67,
      42, 66, 104, 238, 219, 234, 109, 140, 243, 223,
      96, 59, 50, 56, 184, 158, 133, 182, 159, 65,
      210, 18, 250, 105, 246, 25, 75, 145, 103, 156,
      212, 137, 78, 204, 60, 226, 202, 89, 58, 177,
      200, 237, 119, 206, 40, 131
    )

    /**
     * Companion properties are initialized in text order, so these two arrays must stay above the
     * properties that call decryptString while they are being initialized.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * This cache has the same 38 slots as the table and is filled lazily, one slot per first
     * decryptString call.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(38)

    @JvmField
    val listenOnProjectOpenPortProperty: String = decryptString(917089190, -917087975, STATIC_KEY.toInt())
    @JvmField
    val listenOnInterfaceProperty: String = decryptString(917089185, -917097669, STATIC_KEY.toInt())
    private val createSessionJoinLinkFileOnProjectOpenProperty: String = decryptString(917089184, 917096322, STATIC_KEY.toInt())

    private val logger = Logger.getInstance(RdServerOnProjectOpen::class.java)
    /**
     * getAndSet in execute makes this a one-shot guard even when several projects open at the same
     * time.
     */
    private val initiatedListening = AtomicBoolean(false)

    @JvmStatic
    fun setAlternateFlow(value: Boolean) {
      flowSwitch = value
    }

    @JvmStatic
    fun isAlternateFlow(): Boolean {
      return flowSwitch
    }

    @JvmStatic
    fun isDefaultFlow(): Boolean {
      return !isAlternateFlow()
    }

    @JvmStatic
    fun isChecksEnabled(): Boolean = isDefaultFlow()

    @JvmStatic
    fun setSkipChecks(value: Boolean) = setAlternateFlow(value)

    // the string table is stored as two blocks of length-prefixed entries, each block masked with its own key
    private fun unpackStrings(): Array<String?> {
      // Entries must be at least one character long, because the do-while loop touches chars[0]
      // before it tests the size.
      val strings = arrayOfNulls<String>(38)
      var count = 0
      var data = ""
      var length = data.length
      // The first entry's length is fixed here; each later length is read from the character that
      // follows the previous entry.
      var chunkLength = '+'.code
      // Starting at -1 means the increment at the top of the loop lands on the first entry; later
      // increments skip the length character.
      var position = -1
      var blockKey = 15
      var firstBlock = true
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var i = 0
        do {
          // Each character's mask combines the block key with a repeating 7-entry pattern; for
          // example, the first character of block one uses 15 xor 102 = 105.
          chars[i] = (chars[i].code xor (blockKey xor BLOCK_MASK[i % 7])).toChar()
          i++
        }
        while (i < chars.size)
        // intern() makes equal entries share a single String instance.
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < length) {
          chunkLength = data[position].code
          continue
        }
        if (!firstBlock) {
          break
        }
        firstBlock = false
        data = ""
        length = data.length
        chunkLength = '\u001c'.code
        position = -1
        // In the second block, position 0 uses 67 xor 102 = 37.
        blockKey = 67
      }
      return strings
    }

    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The result must fall in 0..37, or the array accesses below throw.
      val slot = (id xor key xor 0x3033) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character picks the offset that is subtracted from
        // both running keys.
        val offset = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtracting the offset can go negative and is wrapped back into 0..255; for example, 10
        // - 20 becomes 246.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then mixed with the decoded
            // character, so each key depends on earlier output; for example, 1 rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // After a slot is cached, later calls return it without looking at seed again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }

    private fun invokeLookup(argument: String, key: Long): String? {
      val arguments = ReflectionHelper.packArguments(argument)
      // A Method is resolved from a fixed id and the caller's key and then invoked with a null
      // receiver, so it must be static; the result may be null.
      val method = ReflectionHelper.resolveMethod(-8268847502832922920L, key)
      try {
        return method.invoke(null, *arguments) as String?
      }
      catch (e: InvocationTargetException) {
        // The exception is unwrapped so that execute's catch logs the real cause.
        throw e.targetException
      }
    }
  }

  override suspend fun execute(project: Project) {
    // The full Long goes to invokeLookup, and its Int truncation goes to decryptString.
    val key = 50001111780545L
    val stringKey = key.toInt()
    try {
      // This return happens before the flag is set, so a later project open can still run once the
      // feature becomes available.
      if (!CodeWithMeAvailabilityService.isAvailable()) {
        return
      }

      // The first caller sees false and continues; the flag is never reset, even if a later step
      // throws.
      if (initiatedListening.getAndSet(true)) {
        return
      }

      // The platform logger factory is pushed onto the rd statics stack and is not popped here.
      Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)
      // let in-place refactoring balloons appear in headless mode as well
      InplaceRefactoring.setShowBalloonInHeadlessMode(java.lang.Boolean.TRUE)

      // A missing or non-numeric value becomes null, and then no server is started.
      val listenPort = invokeLookup(decryptString(-897436290 - 30860, -897436290 - 44921, stringKey), key)?.toIntOrNull()

      val listenInterface: String? = invokeLookup(decryptString(-897436290 - 30859, -897436290 - 34425, stringKey), key)

      // Making the path absolute gives a parent directory for the temp file below.
      val sessionJoinLinkFilePath = invokeLookup(decryptString(-897436290 - 30862, 897436290 + 44690, stringKey), key)?.let { Path.of(it).toAbsolutePath() }

      // If both a port and a path are set, check throws IllegalStateException, which is logged by
      // the outer catch, so at most one branch below runs.
      check(listenPort == null || sessionJoinLinkFilePath == null) {
        decryptString(-897436290 - 30861, -897436290 - 31706, stringKey)
      }

      if (listenPort != null) {
        logger.info(decryptString(-897436290 - 30856, 897436290 + 13940, stringKey) + listenPort +
                    decryptString(-897436290 - 30855, 897436290 + 26650, stringKey) + listenInterface)
        // When no interface was supplied, a default name from the string table is used.
        BuildFlags.getInstance(project).startServer(listenInterface ?: decryptString(-897436290 - 30858, 897436290 + 38093, stringKey), listenPort)
      }

      // With no path there is nothing more to do, and the lobby settings are never read.
      if (sessionJoinLinkFilePath == null) {
        return
      }
      logger.info(decryptString(-897436290 - 30857, -897436290 - 22826, stringKey) + sessionJoinLinkFilePath)

      if (Files.exists(sessionJoinLinkFilePath)) {
        logger.info("$sessionJoinLinkFilePath${decryptString(-897436290 - 30852, 897436290 + 14027, stringKey)}")

        val tempFile = Files.createTempFile(sessionJoinLinkFilePath.parent, "", decryptString(-897436290 - 30851, -897436290 - 15389, stringKey)).toAbsolutePath()
        Files.move(sessionJoinLinkFilePath, tempFile)

        logger.info(decryptString(-897436290 - 30848, 897436290 + 46206, stringKey) + sessionJoinLinkFilePath +
                    decryptString(-897436290 - 30847, -897436290 - 25141, stringKey) + tempFile)
        Files.delete(tempFile)
        logger.info(decryptString(-897436290 - 30850, 897436290 + 40382, stringKey) + tempFile)
      }


      // read lobby settings below
      val cls = CodeWithMeSystemSettings::class.java
      // getService can return null; the error message then includes the class, its class loader
      // and the current ClientId.
      val settingsService = ApplicationManager.getApplication().getService(cls)
                            ?: throw RuntimeException(decryptString(-897436290 - 30849, -897436290 - 40307, stringKey) + cls.name +
                                                      decryptString(-897436290 - 30876, -897436290 - 39904, stringKey) + cls.classLoader +
                                                      decryptString(-897436290 - 30875, -897436290 - 20445, stringKey) +
                                                      ClientId.currentOrNull + ')')

      // This suspends until currentConfig emits a value that the closure accepts; if the flow
      // completes first, first throws NoSuchElementException.
      val serverLobbyConfiguration = settingsService.currentConfig.first(RdServerOnProjectOpenExecuteLobbyConfigurationClosure())

      // Only Public continues; Loading, Disabled and Enterprise each raise IllegalStateException
      // through error, which is then logged below.
      when (serverLobbyConfiguration) {
        LobbyServerConfiguration.Loading -> error(decryptString(-897436290 - 30867, 897436290 + 32777, stringKey))
        LobbyServerConfiguration.Disabled -> error(decryptString(-897436290 - 30878, -897436290 - 39836, stringKey))
        is LobbyServerConfiguration.Enterprise -> {
          error(decryptString(-897436290 - 30877, -897436290 - 18183, stringKey))
        }
        is LobbyServerConfiguration.Public -> {
          // A fallback URL is stored only when the URL is editable and still equals the default
          // lobby URL.
          if (serverLobbyConfiguration.url.isEditable && serverLobbyConfiguration.url.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
            logger.error(decryptString(-897436290 - 30872, -897436290 - 16421, stringKey))

            val cwmSystemSettings = ApplicationManager.getApplication().getService(cls)
                                    ?: throw RuntimeException(decryptString(-897436290 - 30871, 897436290 + 32126, stringKey) + cls.name +
                                                              decryptString(-897436290 - 30874, -897436290 - 43623, stringKey) + cls.classLoader +
                                                              decryptString(-897436290 - 30873, 897436290 + 15373, stringKey) +
                                                              ClientId.currentOrNull + ')')
            // A malformed URL string throws here, and the exception ends up in the outer catch.
            val fallbackLobbyUrl: URL = URL(decryptString(-897436290 - 30868, 897436290 + 29018, stringKey))
            cwmSystemSettings.setLobbyUrlToPropertiesComponent(fallbackLobbyUrl)
          }

          val serverURL = serverLobbyConfiguration.url.serverURL
          logger.info(decryptString(-897436290 - 30870, 897436290 + 18887, stringKey) + serverURL)
          // This blocks for up to one minute while waiting for the link; a timeout throws and is
          // logged below.
          val sessionJoinLink = BuildFlags.getInstance(project).createSessionJoinLink().toCompletableFuture()[1L, TimeUnit.MINUTES]
          logger.info(decryptString(-897436290 - 30869, 897436290 + 18672, stringKey) + sessionJoinLink +
                      decryptString(-897436290 - 30864, 897436290 + 14913, stringKey) + sessionJoinLinkFilePath)
          // writeText creates the file or truncates an existing one, and writes in UTF-8.
          sessionJoinLinkFilePath.writeText(sessionJoinLink.toString())
          logger.info(decryptString(-897436290 - 30866, -897436290 - 32269, stringKey) + sessionJoinLink +
                      decryptString(-897436290 - 30865, 897436290 + 43035, stringKey) + sessionJoinLinkFilePath)
        }
      }

    } catch (t: Throwable) {
      // Every Throwable is caught here, so nothing propagates from execute; a fresh logger for the
      // same class is used.
      val logger = Logger.getInstance(javaClass)
      logger.error(decryptString(-897436290 - 30892, 897436290 + 39235, stringKey) + t.message, t)
    }
  }
}
