/*
 * Decides whether the IDE holds a usable license for a product code. It fetches a licensing facade
 * and its confirmation string through reflective calls, then picks a check by the string's prefix:
 * a key check, a signed server-stamp check, or an expiry check for EAP builds. The stamp check
 * decodes Base64 fields, validates a certificate chain against two root certificates, verifies a
 * signature and requires the stamp time to be within 48 hours of the current time. Constants are
 * decoded through decodeString during object initialization, so the packed arrays must be declared
 * before every property that uses them.
 */
package com.intellij.cwm.plugin.licensing

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.ui.LicensingFacade
import com.jetbrains.codeWithMe.licensing.CertificateChain
import com.jetbrains.codeWithMe.licensing.TokenChecker
import com.jetbrains.codeWithMe.model.ReflectionHelper
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.Signature
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date

/**
 * Class for license checking and verification.
 */
object LicenseVerifier {
  // Encoded strings, filled from the packed data when the object is initialized
  private val classString: Array<String?> = arrayOfNulls<String>(29).also { strings ->
    val count = unpack("", 11, 118, strings, 0)
    // The second batch starts at the count returned by the first, so both batches fill one shared
    // array without overwriting each other.
    unpack("", 6, 10, strings, count)
  }

  // Cache of already decoded strings
  private val returnNothing = arrayOfNulls<String>(29)

  /**
   * Looked up with the low byte of a stored string's first char in decodeString, so any index from
   * 0 to 255 may be read.
   */
  private val substitution = intArrayOf(
    0x4c, 0x4b, 0xc3, 0x91, 0x2c, 0x38, 0x53, 0xfd, 0xe1, 0x3c, 0x96, 0xf3, 0x3e, 0x63, 0x9b, 0x40, 0xdb, 0x1b, 0xe3, 0x6c, 0xba, 0xb7, 0xea, 0xe6,
    0x8e, 0xfe, 0xe5, 0xc, 0xff, 0xe2, 0xca, 0xaf, 0xb9, 0x37, 0x41, 0xe7, 0x8b, 0xb5, 0xf, 0x2, 0x25, 0x16, 0x86, 0x75, 0xce, 0xfc, 0xed, 0xfb, 0xa0,
    0x78, 0x2b, 0x68, 0x24, 0x11, 0x64, 0xc8, 0xbf, 0x9f, 0xc4, 0x14, 0x67, 0x99, 0x1, 0xb1, 0xd9, 0x98, 0x1c, 0x4a, 0x43, 0x21, 0xa6, 0xbe, 0x6d, 0xa9,
    0x34, 0xb3, 0x6f, 0x9a, 0x9, 0x32, 0xb8, 0x51, 0xde, 0x73, 0x76, 0xa5, 0xab, 0x5, 0xf5, 0x2e, 0xd6, 0x80, 0xc9, 0x49, 0x39, 0x58, 0x61, 0x3a, 0x7b,
    0x74, 0x4, 0xd3, 0x26, 0x28, 0x2d, 0xcb, 0xe9, 0x42, 0xb, 0xa, 0xd8, 0x54, 0x1e, 0x7a, 0x19, 0x87, 0x1a, 0x30, 0xc1, 0x55, 0x3f, 0x60, 0xe0, 0xd7,
    0x59, 0x94, 0xec, 0x52, 0x9c, 0x71, 0xee, 0x5b, 0xa2, 0x4d, 0x7c, 0x9e, 0xa3, 0x6a, 0xa8, 0xbc, 0x15, 0x12, 0x62, 0xbb, 0xe4, 0x89, 0xf9, 0xf6, 0xac,
    0xd, 0x9d, 0x82, 0xb2, 0x3b, 0xbd, 0x2a, 0x5d, 0x95, 0xd1, 0x48, 0x5e, 0x72, 0xd5, 0x90, 0x5a, 0x6b, 0x8d, 0x79, 0xd4, 0xb4, 0x70, 0x23, 0xf1, 0xdc,
    0xb0, 0x57, 0x1f, 0xad, 0x35, 0xb6, 0x46, 0x47, 0x27, 0x50, 0x66, 0xf8, 0xc6, 0x8c, 0x5f, 0xda, 0xd2, 0x69, 0xeb, 0x81, 0x5c, 0x97, 0x7, 0x13, 0x20,
    0x4e, 0xcc, 0xcd, 0x36, 0x85, 0xc0, 0xdd, 0x8, 0x8f, 0xcf, 0x3, 0xc2, 0xf4, 0x7d, 0xae, 0x8a, 0x93, 0x7e, 0xa4, 0x84, 0x3d, 0x2f, 0xdf, 0xc5, 0x56,
    0x22, 0x17, 0xef, 0x6e, 0x33, 0x31, 0x4f, 0x6, 0xf0, 0xaa, 0x45, 0x1d, 0x88, 0xa7, 0xa1, 0x10, 0xf7, 0x92, 0x83, 0xe8, 0xf2, 0x44, 0x29, 0x77, 0x18,
    0xe, 0xfa, 0xc7, 0x65, 0xd0, 0x00, 0x7f
  )

  /**
   * Product code associated with licensing
   */
  @JvmStatic
  val productCode: String = decodeString(1092861660 + 27206, 1092861660 + 40548, 132472878376647L.toInt())

  /**
   * Kotlin initializes object properties in declaration order, so these decoded values rely on
   * classString, returnNothing and substitution being set up above them.
   */
  @JvmStatic
  val primaryRootCertificate: String = decodeString(1092861660 + 27217, -1092861660 - 26113, 132472878376647L.toInt())

  @JvmStatic
  val secondaryRootCertificate: String = decodeString(1092861660 + 27216, 1092861660 + 43422, 132472878376647L.toInt())

  private val millisPerSecond: Long = 1000

  private val millisPerMinute: Long = 60 * millisPerSecond

  private val millisPerHour: Long = 60 * millisPerMinute

  /**
   * Maximum allowed difference between the current time and the time of a server stamp
   */
  @JvmStatic
  val gracePeriodMillis: Long = 48 * millisPerHour

  /**
   * checkLicenseStrict matches this prefix, then strips it and passes only the remainder on for
   * checking.
   */
  @JvmStatic
  val keyPrefix: String = decodeString(1092861660 + 27219, -1092861660 - 41773, 132472878376647L.toInt())

  @JvmStatic
  val stampPrefix: String = decodeString(1092861660 + 27218, -1092861660 - 31904, 132472878376647L.toInt())

  @JvmStatic
  val eapPrefix: String = decodeString(1092861660 + 27213, 1092861660 + 18801, 132472878376647L.toInt())

  /**
   * Confirms that key is acquired for given product code
   */
  fun checkLicense(productCode: String): Boolean {
    // Called with no receiver, so the reflected method is static; a null facade means no license
    // information, and the result is false.
    val licensingFacade = invokeMethod(ReflectionHelper.method(-3293138987278445595L, 20612980527285L),
                                       null, ReflectionHelper.emptyArgs()) as LicensingFacade?
      ?: return false
    // Only checks that a string exists; unlike checkLicenseStrict, it checks no prefix, signature
    // or expiry.
    val notExpiredLicense = invokeMethod(ReflectionHelper.method(-3293102110422863653L, 20612980527285L),
                                         licensingFacade, ReflectionHelper.args(productCode)) as String?
    return notExpiredLicense != null
  }

  /**
   * Confirms that key is acquired for given product code and that its confirmation stamp is valid
   */
  fun checkLicenseStrict(productCode: String): Boolean {
    val seed = 121729846845934L
    // runCatching is inline, so each `return false` inside it returns from checkLicenseStrict
    // itself, and any exception thrown becomes false.
    return runCatching {
      val licensingFacade = invokeMethod(ReflectionHelper.method(-6694856478943010114L, seed),
                                         null, ReflectionHelper.emptyArgs()) as LicensingFacade?
        ?: return false
      val notExpiredLicense = invokeMethod(ReflectionHelper.method(-6694617213568974464L, seed),
                                           licensingFacade, ReflectionHelper.args(productCode)) as String?
        ?: return false

      // Branches are tried in order; a string with the EAP prefix on a non-EAP build falls through
      // to false.
      when {
        notExpiredLicense.startsWith(keyPrefix) ->
          verifyKey(notExpiredLicense.substring(keyPrefix.length), productCode)
        notExpiredLicense.startsWith(stampPrefix) ->
          verifyServerStamp(notExpiredLicense.substring(stampPrefix.length))
        notExpiredLicense.startsWith(eapPrefix) && ApplicationInfoImpl.getShadowInstance().isEAP ->
          isNotExpired(notExpiredLicense.substring(eapPrefix.length))
        else -> false
      }
    }.getOrDefault(false)
  }

  /**
   * Confirms that given key permits given product to run.
   */
  fun verifyKey(key: String, productCode: String): Boolean = runCatching {
    val tokenChecker = TokenChecker(key)
    // If the reflected call returns something other than a Boolean, the cast throws, and
    // runCatching turns that into false.
    val result = invokeMethod(ReflectionHelper.method(-4250919690340870045L, 118585442486264L),
                              tokenChecker, ReflectionHelper.args(productCode)) as Boolean
    result
  }.getOrDefault(false)

  /**
   * Confirms that given expiration time in milliseconds was not yet reached
   */
  fun isNotExpired(expirationTime: String): Boolean = runCatching {
    val now = Date()
    // A non-numeric string throws NumberFormatException, giving false; for example "0" maps to the
    // epoch, which is not after now, so it also gives false.
    val expirationDate = Date(expirationTime.toLong())
    now.before(expirationDate)
  }.getOrDefault(false)

  /**
   * Confirms that given server autogenerated stamp string value is valid.
   */
  fun verifyServerStamp(serverStamp: String): Boolean = runCatching {
    val seed = 51189205905932L
    // Fields 0 to 5 have fixed meanings and any further fields are intermediate certificates; with
    // fewer than six fields the indexing throws, and the result is false.
    val array = serverStamp.split("")
    val decoder = invokeMethod(ReflectionHelper.method(3528055518637626613L, seed),
                               null, ReflectionHelper.emptyArgs()) as Base64.Decoder
    val stampId = array[0]
    val timestamp = array[1].toLong()
    val signedStampId = array[2]
    val algorithm = array[3]
    val signatureBytes = decoder.decode(array[4].toByteArray(StandardCharsets.UTF_8))
    val certBytes = decoder.decode(array[5].toByteArray(StandardCharsets.UTF_8))
    val intermediateCertsBytes = ArrayList<ByteArray>()
    // Zero intermediate certificates is accepted here; the chain validation decides whether that
    // is enough.
    for (i in 6 until array.size) {
      intermediateCertsBytes.add(decoder.decode(array[i].toByteArray(StandardCharsets.UTF_8)))
    }
    // The algorithm name is taken from the stamp itself, and an unknown name makes the call throw.
    val signature = invokeMethod(ReflectionHelper.method(3528089855110118276L, seed),
                                 null, ReflectionHelper.args(algorithm)) as Signature
    // Passing true also requires the certificate to be valid at the current date.
    val certificate = buildCertificate(certBytes, intermediateCertsBytes, true)
    // The signature object is set up with the certificate, given the signed content, and then
    // checked against signatureBytes; java.security.Signature needs this order.
    invokeMethod(ReflectionHelper.method(3528222019829860753L, seed),
                 signature, ReflectionHelper.certificateArgs(certificate))
    // The signed content is the timestamp's decimal text joined with the signed stamp id.
    val signedContent = timestamp.toString() + "" + signedStampId
    invokeMethod(ReflectionHelper.method(3528320664818311928L, seed),
                 signature, ReflectionHelper.bytesArgs(signedContent.toByteArray(StandardCharsets.UTF_8)))
    val verified = invokeMethod(ReflectionHelper.method(3528383169638453277L, seed),
                                signature, ReflectionHelper.bytesArgs(signatureBytes)) as Boolean
    // All three must hold. Because of Math.abs, stamps ahead of the clock are bounded as well:
    // with timestamp 1000 and a current time of 172800999, the difference is 172799999, below
    // 172800000 ms, and passes; one millisecond later it fails.
    verified && stampId == signedStampId &&
      Math.abs((invokeMethod(ReflectionHelper.method(3730579041145840659L, seed),
                             null, ReflectionHelper.emptyArgs()) as Long) - timestamp) < gracePeriodMillis
  }.getOrDefault(false)

  /**
   * Builds certificate from certificate bytes and intermediate certificates, validating it against the root certificates
   */
  fun buildCertificate(
    certBytes: ByteArray,
    intermediateCertsBytes: Collection<ByteArray>,
    checkValidityAtCurrentDate: Boolean,
  ): X509Certificate {
    val seed = 115468292486570L
    // The chain is rebuilt on every call from both root certificates, encoded as UTF-8 bytes.
    val certificateChain = CertificateChain(listOf(
      primaryRootCertificate.toByteArray(StandardCharsets.UTF_8),
      secondaryRootCertificate.toByteArray(StandardCharsets.UTF_8),
    ))
    val arguments = ReflectionHelper.chainArgs(certBytes, intermediateCertsBytes, checkValidityAtCurrentDate)
    // If the chain is invalid this call throws; the exception reaches the caller unchanged, and
    // verifyServerStamp turns it into false.
    val validated = invokeMethod(ReflectionHelper.method(8597587166156077396L, seed), certificateChain, arguments)
    return invokeMethod(ReflectionHelper.method(8598318155049020002L, seed),
                        validated, ReflectionHelper.emptyArgs()) as X509Certificate
  }

  fun scheduleMessage(message: String?) {
    // Without a running application nothing is scheduled.
    val application = ApplicationManager.getApplication() ?: return

    // nonModal defers the action until no modal dialog is open.
    application.invokeLater(
      { performAction(productCode, message) },
      ModalityState.nonModal()
    )
  }

  private fun performAction(productCode: String, message: String?) {
    val actionManager = ActionManager.getInstance() ?: return

    // The second action id is used only when the first is not registered; if neither is
    // registered, nothing runs.
    val action = (actionManager.getAction(decodeString(-1170192960 + 24144, -1170192960 + 33869, 87571258354675L.toInt()))
      ?: actionManager.getAction(decodeString(-1170192960 + 24147, 1170192960 - 32774, 87571258354675L.toInt())))

    action?.actionPerformed(
      AnActionEvent.createFromDataContext("",
                                          Presentation(),
                                          createDataContext(productCode, message)
      ))
  }

  /**
   * Answers exactly two data keys, with the product code and the message; every other key gets
   * null.
   */
  private fun createDataContext(productCode: String, message: String?): DataContext =
    DataContext { dataId: String ->
      when (dataId) {
        decodeString(-1860538650 - 6456, 1860538650 + 15837, 50626640075337L.toInt()) -> productCode
        decodeString(-1860538650 - 6457, 1860538650 - 208, 50626640075337L.toInt()) -> message
        else -> null
      }
    }

  /**
   * Any exception thrown by action gives false instead of propagating.
   */
  fun runSafely(action: () -> Boolean): Boolean = runCatching {
    action()
  }.getOrDefault(false)

  // Calls the method and rethrows the exception thrown by the called method itself
  private fun invokeMethod(method: Method, receiver: Any?, arguments: Array<out Any?>): Any? =
    try {
      method.invoke(receiver, *arguments)
    }
    catch (e: InvocationTargetException) {
      // Rethrowing the target exception lets callers' runCatching see the real cause rather than
      // the reflection wrapper.
      throw e.targetException
    }

  // Splits packed data into chunks (each further chunk prefixed by its length) and decodes every chunk
  private fun unpack(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
    // The mask repeats every seven characters and is combined with key before each XOR.
    val mask = intArrayOf(126, 57, 5, 127, 80, 1, 100)
    var count = start
    var length = firstLength
    var offset = 0
    while (true) {
      // The first chunk's length is given by the caller; each later chunk is preceded by one char
      // whose code is that chunk's length.
      val chars = packed.substring(offset, offset + length).toCharArray()
      var index = 0
      do {
        // XOR is its own inverse, so applying the same key and mask again would restore the
        // original text.
        chars[index] = (chars[index].code xor (key xor mask[index % 7])).toChar()
        index++
      } while (index < chars.size)
      target[count++] = String(chars).intern()
      offset += length
      // The running count is returned so that a second call can continue filling the same target
      // array.
      if (offset >= packed.length) {
        return count
      }
      length = packed[offset].code
      offset++
    }
  }

  // Decodes the stored string selected by the arguments and caches the result
  private fun decodeString(far: Int, ber: Int, car: Int): String {
    // Only the low 16 bits are kept, and the result must be a valid index into the 29-slot arrays.
    val index = (far xor car xor 0xffff8ff2.toInt()) and 0xffff
    if (returnNothing[index] == null) {
      val chars = classString[index]!!.toCharArray()
      // Both byte keys are reduced by this shift and wrapped into 0..255; for example, a low key
      // byte of 0x10 with a shift of 0x20 gives -16 + 256 = 240.
      val shift = substitution[chars[0].code and 0xff]
      val key = ber xor car
      var evenKey = (key and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((key and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Each key is rotated right by three bits within one byte and XORed with the char just
          // decoded, so every char depends on the earlier decoded chars at positions of the same
          // parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Once cached, later calls with the same index skip decoding.
      returnNothing[index] = String(chars).intern()
    }
    return returnNothing[index]!!
  }
}
