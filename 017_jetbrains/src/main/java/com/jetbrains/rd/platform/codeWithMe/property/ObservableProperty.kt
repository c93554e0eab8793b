/*
 * Tracks one connection Checkpoint that starts as DisconnectedState, may move to ConnectedState,
 * and ends in FailedState, Cancelled or ClosedState. Every change goes through assignIfDifferent,
 * which holds the lock while it checks the transition and stores the value. The caller fires
 * changeSignal only after the lock is released. advise first passes the current value to the
 * handler and then subscribes it, while holding the same lock. The error messages come from a
 * string table in the companion object, which is built when the companion is initialised and
 * decoded one entry at a time on first use.
 */
package com.jetbrains.rd.platform.codeWithMe.property

import com.intellij.openapi.rd.IPropertyViewWithFlow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ObservableProperty : IProperty<Checkpoint>, IPropertyViewWithFlow<Checkpoint> {

  /**
   * Reentrant, so updateIfChanged can call assignIfDifferent while it already holds the lock.
   */
  private val lock = ReentrantLock()

  /**
   * assignIfDifferent rejects DisconnectedState as a new value, so only resetValue can put this
   * state back.
   */
  private var currentValue: Checkpoint = DisconnectedState

  override fun set(newValue: Checkpoint) {
    // The signal fires outside the lock, so handlers run without holding it.
    if (!assignIfDifferent(newValue)) return
    changeSignal.fire(newValue)
  }

  private val changeSignal = Signal<Checkpoint>()

  override val change: ISource<Checkpoint>
    get() {
      return changeSignal
    }

  /**
   * Assigning value goes through set, with the same transition checks and notification.
   */
  override var value: Checkpoint
    get() = currentValue
    set(newValue) {
      set(newValue)
    }

  /**
   * Returns false without throwing once the state is terminal. For example, from ClosedState a
   * request for ConnectedState returns false here, while set would throw.
   */
  fun updateIfChanged(newValue: Checkpoint): Boolean {
    val result: Boolean = lock.withLock {
      if (currentValue !in setOf(DisconnectedState, ConnectedState)) {
        // This non-local return leaves the function, and withLock still releases the lock.
        return false
      }

      assignIfDifferent(newValue)
    }

    if (result) {
      changeSignal.fire(newValue)
    }
    return result
  }

  fun setValueAndRun(newValue: Checkpoint, action: () -> Unit) {
    // action runs after listeners have been notified, and only when the value actually changed.
    if (updateIfChanged(newValue))
      action()
  }

  /**
   * Skips the transition checks and fires no signal, so subscribers never see this reset.
   */
  fun resetValue() {
    lock.withLock {
      currentValue = DisconnectedState
    }
  }

  /**
   * Returns false for an equal value or for an ignored terminal transition, and throws for a
   * forbidden one. A second FailedState is dropped even when it is a different instance. From
   * ClosedState, the only allowed value is ClosedState, which is ignored. Every other value
   * throws.
   */
  private fun assignIfDifferent(newValue: Checkpoint): Boolean {
    // Mixed into both the slot index and the key in decodeString.
    val seed = 111708248881744L.toInt()
    val changed = lock.withLock {
      if (currentValue == newValue) {
        return@withLock false
      }

      if (newValue == DisconnectedState) {
        error("${decodeString(444458370 + 16793, -444458370 - 29683, seed)}$currentValue${decodeString(444458370 + 16794, 444458370 + 13935, seed)}")
      }

      if (currentValue is FailedState) {
        return@withLock when (newValue) {
          is DisconnectedState -> error(decodeString(444458370 + 16795, 444458370 + 29658, seed))
          is FailedState, is ClosedState -> false
          is Cancelled -> error("${decodeString(444458370 + 16796, 444458370 + 30538, seed)}$currentValue${decodeString(444458370 + 16797, -444458370 - 26040, seed)}$newValue")
          is ConnectedState -> error("${decodeString(444458370 + 16782, -444458370 - 29151, seed)}$currentValue${decodeString(444458370 + 16783, -444458370 + -(-30548).toChar().code, seed)}$newValue")
        }
      }

      if (currentValue is Cancelled) {
        return@withLock when (newValue) {
          is DisconnectedState -> error(decodeString(444458370 + 16784, -444458370 + -(-26966).toChar().code, seed))
          is FailedState -> error("${decodeString(444458370 + 16782, -444458370 - 29151, seed)}$currentValue${decodeString(444458370 + 16783, -444458370 + -(-30548).toChar().code, seed)}$newValue")
          is ClosedState, is Cancelled -> false
          is ConnectedState -> error("${decodeString(444458370 + 16782, -444458370 - 29151, seed)}$currentValue${decodeString(444458370 + 16783, -444458370 + -(-30548).toChar().code, seed)}$newValue")
        }
      }

      if (currentValue is ClosedState) {
        return@withLock when (newValue) {
          is DisconnectedState -> error(decodeString(444458370 + 16784, -444458370 + -(-26966).toChar().code, seed))
          is FailedState, is ConnectedState, is Cancelled -> error("${decodeString(444458370 + 16782, -444458370 - 29151, seed)}$currentValue${decodeString(444458370 + 16783, -444458370 + -(-30548).toChar().code, seed)}$newValue")
          is ClosedState -> false
        }
      }

      // Reached only when the current value is DisconnectedState or ConnectedState.
      currentValue = newValue
      return@withLock true
    }

    return changed
  }

  override fun advise(lifetime: Lifetime, handler: (Checkpoint) -> Unit) {
    // Handlers with a dead lifetime get neither the current value nor later changes.
    if (!lifetime.isAlive) return
    // Holding the lock means no assignment can slip in between replaying the value and
    // subscribing.
    lock.withLock {
      handler(value)
      change.advise(lifetime, handler)
    }
  }

  fun asFlow(): Flow<Checkpoint> {
    return FlowAdapter(this)
  }

  companion object {
    /** True while the connection of [property] is not over yet. */
    fun isActive(property: ObservableProperty): Boolean = property.value == DisconnectedState || property.value == ConnectedState

    fun isConnected(property: ObservableProperty): Boolean = property.value == ConnectedState

    /**
     * Cycled by character position (j % 7) and XORed with the pool key.
     */
    private val POOL_MASK = intArrayOf(78, 61, 46, 100, 104, 108, 31)

    /**
     * Holds 256 entries and is indexed by the low byte of an entry's first character. The result
     * is subtracted from both key bytes.
     */
    private val DECODE_TABLE = intArrayOf(
      86, 158, 21, 110, 245, 216, 207, 205, 90, 208,
      41, 80, 183, 247, 96, 200, 75, 87, 197, 11,
      15, 165, 24, 112, 203, 42, 169, 233, 133, 238,
      62, 103, 122, 235, 134, 28, 175, 161, 186, 138,
      128, 150, 49, 35, 52, 114, 91, 144, 240, 44,
      0, 193, 227, 6, 212, 242, 135, 119, 8, 164,
      54, 89, 160, 7, 231, 45, 249, 229, 95, 241,
      157, 199, 248, 60, 210, 215, 43, 51, 99, 181,
      64, 38, 104, 190, 47, 58, 214, 117, 225, 147,
      154, 237, 146, 140, 39, 34, 232, 84, 108, 70,
      127, 230, 30, 255, 173, 106, 220, 213, 188, 184,
      23, 162, 252, 109, 155, 61, 218, 153, 243, 179,
      251, 73, 69, 143, 113, 136, 27, 74, 152, 48,
      37, 194, 13, 174, 94, 78, 17, 93, 40, 121,
      170, 98, 10, 67, 139, 202, 12, 123, 20, 3,
      82, 223, 148, 239, 55, 101, 226, 168, 29, 221,
      129, 72, 118, 192, 16, 198, 137, 36, 167, 102,
      85, 131, 63, 14, 56, 145, 50, 149, 130, 68,
      120, 219, 77, 171, 172, 53, 185, 254, 244, 204,
      19, 115, 201, 151, 57, 126, 166, 246, 9, 196,
      18, 1, 187, 189, 22, 250, 178, 209, 125, 132,
      224, 88, 141, 71, 33, 65, 46, 97, 156, 25,
      111, 76, 180, 182, 163, 4, 159, 234, 222, 5,
      59, 116, 177, 236, 176, 83, 211, 100, 31, 217,
      105, 92, 66, 32, 206, 195, 81, 228, 26, 107,
      124, 142, 191, 253, 2, 79
    )

    private val encodedStrings: Array<String?> = decodePools()

    /**
     * A lazily filled cache with one slot per entry in encodedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(13)

    // Rebuilds the string table from two pools of length-prefixed chunks, each XOR-ed with its own key.
    private fun decodePools(): Array<String?> {
      val result = arrayOfNulls<String>(13)
      var count = 0
      for ((pool, poolKey) in listOf("" to 60, "" to 81)) {
        // The first chunk always has 8 characters. Each later chunk is preceded by one character
        // that gives its length, and position++ skips over it.
        var chunkLength = 8
        var position = -1
        while (true) {
          position++
          val chars = pool.substring(position, position + chunkLength).toCharArray()
          var j = 0
          do {
            // For pool key 60 at j = 0, the character is XORed with 60 xor 78 = 114.
            chars[j] = (chars[j].code xor (poolKey xor POOL_MASK[j % 7])).toChar()
            j++
          } while (j < chars.size)
          // count runs across both pools and fills one shared array of 13 entries.
          result[count++] = String(chars).intern()
          position += chunkLength
          if (position >= pool.length) break
          chunkLength = pool[position].code
        }
      }
      return result
    }

    // Decodes a table entry on first use and caches the result.
    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // The slot has to fall within 0..12. Otherwise the array access throws.
      val slot = (index xor seed xor 0x1d48) and 0xffff
      decodedStrings[slot]?.let { return it }
      // Throws NullPointerException if the slot holds no string.
      val chars = encodedStrings[slot]!!.toCharArray()
      val offset = DECODE_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      // The result is wrapped into 0..255. For example, a low byte of 10 and an offset of 30 give
      // -20 + 256 = 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the key right by 3 within 8 bits and then XORs it with the decoded character.
          // Even and odd positions keep separate chained keys. For example, a key of 1 rotates to
          // 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Later calls for the same slot return this cached value.
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
