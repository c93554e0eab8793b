/*
 * Decides whether a new forwarded port may be created, returning a PortForwardingResult for the
 * first problem found or null when there is none. validatePort picks a check by configuration
 * kind: global and per-client direct ports are checked against backend forwardings, per-client
 * reversed ports against frontend forwardings, and exposed ports only against the valid range. The
 * direct and reversed checks test range, duplicates and cycles in that order and stop at the first
 * failure. Message texts for errors and debug logging come from a table built once when the object
 * initialises and cached per entry on first use.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult.CyclicForwardingError
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult.PortAlreadyForwarded
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

/**
 * Static class helper for validating forwarded ports
 */
object ForwardedPortValidator {
  /**
   * Seven values used in turn, by a character's position modulo 7 within its chunk, when the table
   * is built.
   */
  private val chunkKeys = intArrayOf(106, 37, 71, 3, 26, 86, 94)

  /**
   * Holds 256 entries so that any low byte of an entry's first character can index it.
   */
  private val stringKeys = intArrayOf(
    253, 158, 176, 123, 198, 115, 183, 117, 225, 82, 167, 149, 113, 249, 160, 39,
    21, 173, 151, 147, 242, 172, 208, 187, 248, 80, 99, 251, 1, 91, 98, 79,
    9, 241, 207, 77, 199, 138, 69, 243, 186, 72, 134, 155, 213, 230, 44, 156,
    250, 78, 7, 219, 103, 163, 188, 148, 165, 13, 236, 152, 180, 51, 209, 126,
    216, 0, 109, 197, 140, 201, 70, 145, 224, 102, 26, 47, 19, 28, 238, 171,
    131, 60, 184, 40, 210, 90, 124, 95, 61, 254, 214, 2, 30, 62, 255, 43,
    81, 211, 191, 4, 14, 56, 142, 101, 185, 97, 114, 212, 223, 68, 157, 105,
    244, 146, 67, 133, 215, 121, 17, 38, 169, 202, 45, 23, 235, 63, 16, 34,
    96, 237, 66, 233, 154, 32, 125, 168, 175, 11, 143, 234, 5, 217, 164, 88,
    86, 228, 204, 170, 87, 118, 122, 144, 55, 57, 190, 240, 52, 136, 53, 129,
    193, 15, 3, 18, 226, 221, 181, 48, 64, 49, 239, 74, 6, 182, 27, 194,
    130, 54, 108, 58, 206, 76, 132, 92, 177, 73, 120, 189, 196, 89, 83, 195,
    135, 139, 116, 227, 112, 94, 205, 41, 192, 104, 84, 36, 59, 203, 75, 247,
    46, 35, 22, 161, 8, 119, 127, 229, 150, 33, 141, 65, 106, 100, 246, 159,
    220, 29, 37, 232, 245, 128, 10, 31, 93, 178, 24, 252, 107, 179, 85, 111,
    162, 222, 218, 231, 42, 20, 25, 71, 174, 12, 110, 137, 50, 200, 166, 153
  )

  /**
   * Must be declared after chunkKeys, because property initialisers run in order and
   * decodeStringTable reads that array.
   */
  private val encryptedStrings: Array<String?> = decodeStringTable()
  /**
   * Per-entry cache with one slot for each of the eight table entries.
   */
  private val decryptedStrings = arrayOfNulls<String>(8)

  private val logger:Logger = Logger.getInstance(ForwardedPortValidator::class.java)

  /**
   * Validates the creation of new forwarded port
   */
  fun validatePort(ports: List<ForwardedPort>, port: ForwardedPort): PortForwardingResult? {
    // Branches are tried top to bottom, so a configuration matching several predicates takes the
    // first one; one matching none makes error throw IllegalStateException. The also block logs
    // every outcome, null included, and only when debug logging is on.
    return when {
      port.configuration.isGlobalForwardedPort() -> validateDirectPort(ports, port)
      port.configuration.isPerClientDirectForwardedPort() -> validateDirectPort(ports, port)
      port.configuration.isPerClientReversedForwardedPort() -> validateReversePort(ports, port)
      port.configuration.isExposedPort() -> validateExposedPort(port)
      else -> error(decryptString(1791011220, 1791027499, 1791028699) + port.configuration::class.simpleName)
    }.also { if (logger.isDebugEnabled) logger.debug(decryptString(1791011221, -1791019020, 1791028699) + it) }
  }

  fun validatePortInRange(portNumber: Int): PortForwardingResult? {
    val validPortsRange = PortForwardingConfiguration.validPortsRange
    // Both ends are inclusive: a port equal to first or last passes, and a failure carries the
    // configured range for reporting.
    return if (portNumber !in validPortsRange.first..validPortsRange.last) {
      PortForwardingResult.PortOutOfValidRange(portNumber, PortForwardingConfiguration.validPortsRange)
    }
    else {
      null
    }
  }

  private fun validateDirectPort(ports: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    // Rejects a configuration of the wrong kind; require throws IllegalArgumentException, and its
    // message names the configuration class.
    require(forwardedPort.configuration.isGlobalForwardedPort() || forwardedPort.configuration.isPerClientDirectForwardedPort())
    { decryptString(1697570805, 1697561670, 1697553340) + forwardedPort.configuration.javaClass.simpleName }

    val targetPortNumber = forwardedPort.targetPortNumber
    // The range check comes first, so out-of-range numbers never reach the list scans below.
    validatePortInRange(targetPortNumber)?.let { result -> return result }
    // Any backend forwarding of the same target number makes the port a duplicate, and this is
    // reported before any cycle check.
    with(ForwardedPortsFilter) { ports.filterBackendForwardedPorts(targetPortNumber) }.takeIf(List<ForwardedPort>::isNotEmpty)?.let { return PortAlreadyForwarded(targetPortNumber) }
    isBackendCyclicForwarding(ports, targetPortNumber).takeIf { it }?.let { return CyclicForwardingError(targetPortNumber) }

    // Null means every check passed.
    return null
  }

  private fun validateReversePort(ports: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    require(forwardedPort.configuration.isPerClientReversedForwardedPort())
    { decryptString(-2056933094, -2056926382, -2056915630) + forwardedPort.configuration.javaClass.simpleName }

    val targetPortNumber = forwardedPort.targetPortNumber
    validatePortInRange(targetPortNumber)?.let { result -> return result }
    // This mirrors the direct case, but looks for duplicates among frontend forwardings instead of
    // backend ones.
    with(ForwardedPortsFilter) { ports.filterFrontendForwardedPorts(targetPortNumber) }.takeIf(List<ForwardedPort>::isNotEmpty)?.let { return PortAlreadyForwarded(targetPortNumber) }
    isFrontendCyclicForwarding(ports, targetPortNumber).takeIf { it }?.let { return CyclicForwardingError(targetPortNumber) }

    return null
  }

  private fun validateExposedPort(forwardedPort: ForwardedPort): PortForwardingResult? {
    require(forwardedPort.configuration.isExposedPort())
    { decryptString(-1190986349, -1190996687, -1191003688) + forwardedPort.configuration::class.simpleName }

    // Exposed ports have no duplicate or cycle checks, so only the range can fail.
    return validatePortInRange(forwardedPort.targetPortNumber)
  }

  private fun isCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    return isBackendCyclicForwarding(ports, portNumber) || isFrontendCyclicForwarding(ports, portNumber)
  }

  private fun isBackendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    // Returns false early when either list is empty, so the pairwise search runs only when both
    // direct ports targeting portNumber and reversed ports whose counterpart is portNumber exist.
    val backendPorts = with(ForwardedPortsFilter) { ports.filterForwardedPortsByTargetPortNumber(PortDirectionType.DIRECT, portNumber) }.takeIf(List<ForwardedPort>::isNotEmpty) ?: return false
    val frontendPorts = with(ForwardedPortsFilter) { ports.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.REVERSED, portNumber) }.takeIf(List<ForwardedPort>::isNotEmpty) ?: return false

    return backendPorts.any { backendPort ->
      frontendPorts.any { frontendPort ->
        isPortsCauseCyclicForwarding(backendPort, frontendPort)
      }
    }
  }

  private fun isFrontendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    // The roles are swapped from the backend case: direct ports are matched by counterpart and
    // reversed ports by target.
    val backendPorts = with(ForwardedPortsFilter) { ports.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.DIRECT, portNumber) }.takeIf(List<ForwardedPort>::isNotEmpty) ?: return false
    val frontendPorts = with(ForwardedPortsFilter) { ports.filterForwardedPortsByTargetPortNumber(PortDirectionType.REVERSED, portNumber) }.takeIf(List<ForwardedPort>::isNotEmpty) ?: return false

    return backendPorts.any { backendPort ->
      frontendPorts.any { frontendPort ->
        isPortsCauseCyclicForwarding(backendPort, frontendPort)
      }
    }
  }

  private fun isPortsCauseCyclicForwarding(directPort: ForwardedPort, reversePort: ForwardedPort): Boolean {
    if (directPort.targetPortNumber != reversePort.targetPortNumber) {
      return false
    }

    // For example, a direct port with target 8080 and counterpart 3000 paired with a reversed port
    // with target 8080 and counterpart 3000 counts as cyclic; change either number and it does
    // not.
    return directPort.counterpartPortNumber == reversePort.counterpartPortNumber
  }

  // Splits the encoded sections into length-prefixed chunks, each xor-ed with its section key
  private fun decodeStringTable(): Array<String?> {
    val table = arrayOfNulls<String>(8)
    var count = 0
    // Each section gives its data, the length of its first chunk and its own key; count carries on
    // across sections, so the table fills in order.
    for ((data, firstLength, sectionKey) in listOf(Triple("", 5, 59), Triple("", 67, 54))) {
      var index = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(index, index + length).toCharArray()
        for (i in chars.indices) {
          // The chunk key combines the section key with a position key that restarts at each
          // chunk.
          chars[i] = (chars[i].code xor (sectionKey xor chunkKeys[i % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        index += length
        // After a chunk, the next character holds the length of the following chunk and is skipped
        // before that chunk is read.
        if (index >= data.length) break
        length = data[index].code
        index++
      }
    }
    return table
  }

  // Decrypts a table entry on first use; the entry and its keys derive from the arguments
  private fun decryptString(id: Int, seed: Int, salt: Int): String {
    // The three arguments must combine to an index from 0 to 7, or the array access throws.
    val index = (id xor salt xor 0x444d) and 0xffff
    decryptedStrings[index]?.let { return it }
    // The first character picks the base key from stringKeys through its low byte.
    val chars = encryptedStrings[index]!!.toCharArray()
    val key = stringKeys[chars[0].code and 0xff]
    val mixed = seed xor salt
    // The low byte and the second byte of seed xor salt start two separate running keys, one for
    // even positions and one for odd positions, each taken modulo 256. For example, with a low
    // byte of 10 and a key of 200, the result is -190, which wraps to 66.
    var evenKey = (mixed and 0xff) - key
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - key
    if (oddKey < 0) oddKey += 256
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The running key is rotated right by three bits within a byte and mixed with the
        // character just produced, so each output character depends on all earlier ones at the
        // same parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    val decrypted = String(chars).intern()
    // Caching means later calls with an argument set that maps to this slot return the stored
    // string without decoding it again.
    decryptedStrings[index] = decrypted
    return decrypted
  }
}
