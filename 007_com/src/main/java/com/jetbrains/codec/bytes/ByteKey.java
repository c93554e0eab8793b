/*
 * Holds a byte array whose first byte is read as the number of padding bits in the last byte, and
 * offers hex encoding, hashing, copying and a padding-aware comparison over it. Most steps are
 * handed to methods and fields located through ReflectionHelper by a fixed long id plus a key, and
 * any exception those calls raise is rethrown unchecked by sneakyThrow. Error messages are
 * produced by decrypt from a string table that the static initializer builds once. Flags.active
 * and Flags.bypass switch validation and some branches on or off, so the same input can take
 * different paths depending on those flags.
 */
package com.jetbrains.codec.bytes;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ByteKey extends Key2 implements Encodable, KeyParser {
  /**
   * Built once in the static initializer from the top, middle and low parts of the seed, together
   * with this class and the count 3.
   */
  static final Lookup lookup;

  private static final char[] emptyCharArray;

  /**
   * The content bytes; hashCode and sameBytes read its first byte as the pad count for the last
   * byte. It is null when the second constructor skips setup.
   */
  final byte[] data;

  /**
   * Raw entries filled by the static initializer; decrypt reads entry k but never changes it.
   */
  private static final String[] stringsArray;

  /**
   * Filled lazily by decrypt so each entry is decoded once; its length of 8 bounds the valid
   * indexes.
   */
  private static final String[] stringCacheArray;

  // Decrypts the packed string table and sets up the lookup.
  static {
    // The combined seed is cut into three fields, the top 8 bits, the next 32 bits and the low 24
    // bits, which later feed the Loader.
    long seed = 0xa079154b107L ^ 0x138393bded1bL;
    int lookupHigh = (int) (seed >>> 56);
    int lookupMiddle = (int) (seed << 8 >>> 32);
    int lookupLow = (int) (seed << 40 >>> 40);
    String[] strings = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0015';
    // Offset starts at -1 so the pre-increment lands on position 0; every later chunk's length is
    // the char just before it.
    int offset = -1;
    int key = 118;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        // Each char is XORed with the current key combined with a mask that repeats every 7
        // positions.
        int mask = switch (position % 7) {
          case 0 -> 66;
          case 1 -> 83;
          case 2 -> 46;
          case 3 -> 14;
          case 4 -> 53;
          case 5 -> 54;
          default -> 117;
        };
        chars[position] = (char) (chars[position] ^ (key ^ mask));
        position++;
      } while (position < chars.length);
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      // More text remains, so the char at offset becomes the next chunk's length and the loop's
      // pre-increment steps past it.
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // When the first text runs out the loop switches once to a second text with a new key and
      // first length; running out of the second text ends the loop.
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '0';
      offset = -1;
      key = 51;
      secondPart = true;
    }
    stringsArray = strings;
    stringCacheArray = new String[8];
    lookup = new Loader((byte) lookupHigh, ByteKey.class, 3, lookupMiddle, lookupLow);
    emptyCharArray = new char[]{};
  }

  ByteKey(byte keyHigh, int keyMiddle, int keyLow, byte[] bytes, int padBits) {
    // Reassembles the 64-bit key: keyHigh fills bits 56 to 63, keyMiddle lands in bits 24 to 55
    // and the low 24 bits of keyLow fill bits 0 to 23; shifted splits a key in the same layout.
    long key = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
    long argsKey = key ^ 0x5a5126ddfecbL;
    // With the bypass flag set every check is skipped, so a null array then fails with a plain
    // NullPointerException at bytes.length rather than the decoded message.
    boolean bypass = Flags.bypass();
    try {
      if (!bypass && bytes == null) {
        throw new NullPointerException(ByteKey.decrypt(1683725220 + 32191, 1683725220 + (char) -14518, (int) key));
      }
      int length = bytes.length;
      if (!bypass) {
        // the upper limit is only checked for a non-negative key, or for empty data under a non-positive key
        boolean emptyUnchecked = length == 0 && keyLow <= 0;
        // Rejects a nonzero pad count on empty data, but only when keyLow is positive.
        if (length == 0 && keyLow > 0 && padBits != 0) {
          throw new IllegalArgumentException(ByteKey.decrypt(1683725220 + 32190, 1683725220 + 29225, (int) key));
        }
        if ((emptyUnchecked || keyHigh >= 0) && padBits > 7) {
          throw new IllegalArgumentException(ByteKey.decrypt(1683725220 + 32189, -1683725220 + -(char) -15188, (int) key));
        }
        // A negative pad count is rejected whatever the key, with the same message as the upper
        // limit.
        if (padBits < 0) {
          throw new IllegalArgumentException(ByteKey.decrypt(1683725220 + 32189, -1683725220 + -(char) -15188, (int) key));
        }
      }

      // The arguments carry a key derived from the assembled one, and the assembled key itself
      // selects the static method whose returned array becomes the content.
      Object[] arguments = ReflectionHelper.args(bytes, (byte) padBits, argsKey);
      Method method = ReflectionHelper.method(4645972519959785678L, key);
      byte[] prepended;
      try {
        prepended = (byte[]) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.data = prepended;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  ByteKey(long key, byte[] bytes, boolean check) {
    boolean active = Flags.active();
    try {
      // Negative keys are validated exactly when the active flag is set; for non-negative keys
      // with the flag set, the caller's check decides.
      boolean validate = active;
      if (key >= 0L) {
        if (!active) {
          // leaves the contents unset
          this.data = null;
          return;
        }
        validate = check;
      }
      if (validate) {
        if (bytes == null) {
          throw new NullPointerException(ByteKey.decrypt(-1602199680 + -(char) -18295, -1602199680 + -(char) -20474, (int) key));
        }
        int padBits = 0;
        // A key of zero passes both this branch and the key <= 0 branch below.
        if (key >= 0L) {
          if (bytes.length < 1) {
            throw new IllegalArgumentException(ByteKey.decrypt(-1602199680 + -(char) -18288, -1602199680 - 25300, (int) key));
          }
          padBits = bytes[0] & 255;
        }
        // Examples: with a positive key, {3, 0xF8} passes, since padBits is 3, the length is 2 and
        // 3 <= 7; {9, 0} fails the upper limit and {3} fails the length check. Keys of zero or
        // less reject arrays longer than 2.
        if (key <= 0L) {
          if (bytes.length > 2) {
            throw new IllegalArgumentException(ByteKey.decrypt(-1602199680 + -(char) -18290, 1602199680 + (char) -31982, (int) key));
          }
        } else if (padBits > 0) {
          if (bytes.length < 2) {
            throw new IllegalArgumentException(ByteKey.decrypt(-1602199680 + -(char) -18289, -1602199680 + -(char) -28965, (int) key));
          }
          if (padBits > 7) {
            throw new IllegalArgumentException(ByteKey.decrypt(-1602199680 + -(char) -18290, 1602199680 + (char) -31982, (int) key));
          }
        }
      }
      // The array is kept as given, without a copy, so later changes made by the caller show
      // through.
      this.data = bytes;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String encodeHex(long key) throws IllegalAccessException {
    try {
      // Two keys derive from the caller's, one for the reflective call's arguments and one for the
      // DecodeException.
      long argsKey = key ^ 0x4cff7dba28a7L;
      long exceptionKey = key ^ 0x79b0e83c14ceL;
      boolean active = Flags.active();
      byte[] ai;
      try {
        Object[] arguments = ReflectionHelper.args(argsKey);
        Method method = ReflectionHelper.method(6672285345882028842L, key);
        try {
          // Gets the bytes to encode from a reflectively chosen method on this instance; an
          // IOException from it becomes a DecodeException whose message is a decoded prefix plus
          // the cause's message.
          ai = (byte[]) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException exc) {
        throw new DecodeException(ByteKey.decrypt(387442920 + 7325, -387442920 - 7765, (int) key) + exc.getMessage(), exceptionKey, exc);
      }

      // Capacity covers the '#' prefix and two hex digits per byte.
      StringBuffer res = new StringBuffer(1 + ai.length * 2);
      res.append('#');
      int i = 0;
      while (i != ai.length) {
        byte b = ai[i];
        // The high nibble indexes a char table read from a static field. The & 0xf matters because
        // b is sign-extended before the shift: b = 0xA5 gives index 10 here and 5 for the low
        // nibble.
        res.append(((char[]) ReflectionHelper.field(6671912088999368621L, key).get(null))[b >>> 4 & 0xf]);
        if (key < 0L) {
          if (active) {
            continue;
          }
          // a negative key without the flag never finishes
          while (true) {
          }
        }
        res.append(((char[]) ReflectionHelper.field(6671912088999368621L, key).get(null))[b & 0xf]);
        // With the active flag unset, only the first byte is encoded before the loop ends.
        if (!active) {
          break;
        }
        i++;
      }

      return res.toString();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String toString() {
    try {
      long key = 43826877945731L;
      // Delegates entirely to a reflectively chosen method on this instance, using a fixed key,
      // and returns its String.
      Object[] arguments = ReflectionHelper.args(key ^ 0x63a92a658e3cL);
      Method method = ReflectionHelper.method(-3266418880661785424L, key);
      try {
        return (String) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public int hashCode() {
    try {
      long key = 50482711408851L;
      long argsKey = key ^ 0x372f1a6a8a8fL;
      boolean flagEnabled = Flags.active();
      int n;
      // The content array is read through a reflective field accessor each time it is needed.
      int length = ((byte[]) ReflectionHelper.field(-5333474356891338885L, key).get(this)).length;
      // With the flag unset the shift is length & 2, so 0 or 2, not the stored pad count; with it
      // set, content shorter than two bytes hashes to 1.
      if (!flagEnabled) {
        n = length & 2;
      } else if (length < 2) {
        return 1;
      } else {
        n = ((byte[]) ReflectionHelper.field(-5333474356891338885L, key).get(this))[0] & 255;
      }

      int last = ((byte[]) ReflectionHelper.field(-5333474356891338885L, key).get(this)).length - 1;
      // Because << binds tighter than &, this clears the low n bits of the last byte: with n = 3
      // and a last byte of 0xFF, h is (byte) 0xF8, so padding bits do not change the hash.
      byte h = (byte) (((byte[]) ReflectionHelper.field(-5333474356891338885L, key).get(this))[last] & 255 << n);

      // Bytes 0 up to last are hashed by a reflectively chosen static method; its result is
      // multiplied by 257 and XORed with h, which is sign-extended first.
      Object[] arguments = ReflectionHelper.args((byte[]) ReflectionHelper.field(-5333474356891338885L, key).get(this),
          0, last, argsKey);
      Method method = ReflectionHelper.method(-5333429798468634582L, key);
      int i;
      try {
        i = (Integer) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return i * 257 ^ h;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Compares all bytes but the last one, then the last byte with its pad bits masked off.
   */
  @Override
  boolean sameBytes(Key2 key2, long n) {
    try {
      boolean flagEnabled = Flags.bypass();

      // With the bypass flag unset, a non-ByteKey argument is unequal; with it set, the cast below
      // throws ClassCastException for such an argument.
      if (!flagEnabled && !(key2 instanceof ByteKey)) {
        return false;
      }

      ByteKey k = (ByteKey) key2;
      byte[] ai = (byte[]) ReflectionHelper.field(8966595446155443951L, n).get(this);
      byte[] ai2 = (byte[]) ReflectionHelper.field(8966595446155443951L, n).get(k);

      int length = ai.length;
      int left = ai2.length;
      int right = length;
      // On the usual path, with non-negative n and bypass unset, arrays of different length are
      // unequal; left and right are then set so that z = length - 1, the index of the last byte.
      if (n >= 0L && !flagEnabled) {
        if (left != right) {
          return false;
        }
        left = length;
        right = 1;
      }
      if (!flagEnabled) {
        // Here left == right means a one-byte array, for which true is returned.
        if (left == right) {
          return true;
        }
        left = length;
        right = 1;
      }
      int z = left - right;

      int k2 = 0;
      byte b;
      int mask;
      int shift;
      while (true) {
        // On the usual path, every byte before index z, including the pad count at index 0, must
        // match exactly.
        if (k2 < z) {
          b = ai[k2];
          if (n >= 0L) {
            if (flagEnabled) {
              return (b & 1) != 0;
            }
            if (b != ai2[k2]) {
              return false;
            }
          } else if (flagEnabled) {
            mask = 1;
            shift = k2;
            break;
          } else if (b != 0) {
            return false;
          }
          k2++;
          continue;
        }
        // The last byte is compared under a mask that drops its low shift bits, where shift is the
        // pad count taken from the first byte.
        shift = ai[0] & 0xff;
        b = ai[z];
        mask = 255;
        if (n >= 0L) {
          mask <<= shift;
        } else if (shift == 0) {
          // a byte never equals 255
          return false;
        }
        break;
      }

      // Example: with ai = {2, 0x0F} and ai2 = {2, 0x0C}, the first bytes match, shift is 2, both
      // last bytes mask to 0x0C, and the result is true.
      byte masked = (byte) (b & mask);
      byte last = (byte) (ai2[z] & 255 << shift);

      int expected = flagEnabled ? 1 : 0;
      if (n >= 0L) {
        if (flagEnabled) {
          return (masked & 1) != 0;
        }
        expected = last;
      }
      return masked == expected;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  Key2 copyAs(long n) {
    try {
      // Wraps this instance's content array in a PlainKey, passing false and a key derived from n.
      return new PlainKey((byte[]) ReflectionHelper.field(-6117067326755296869L, n).get(this), false,
          n ^ 0x67dcb0123d7bL);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  Key2 shifted(long n) {
    try {
      // n is combined with a constant and split into the top 8, middle 32 and low 24 bits, the
      // layout the first constructor reassembles; the content array is passed along with them.
      long parts = n ^ 0x1e681081a2d0L;
      return new ShiftedKey((byte) (int) (parts >>> 56), (int) (parts << 8 >>> 32),
          (byte[]) ReflectionHelper.field(-1156608557877006990L, n).get(this),
          (int) (parts << 40 >>> 40), false);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static String decrypt(int id, int salt, int key) {
    // k selects the table entry and must fall in 0 to 7, the size of both tables, or the array
    // access throws.
    int k = (id ^ key ^ 0x5c3d) & 0xffff;
    if (stringCacheArray[k] == null) {
      final char[] chars = stringsArray[k].toCharArray();
      // The low byte of the entry's first char picks v from a fixed 256-entry table.
      final int v = switch (chars[0] & 0xff) {
        case 0 -> 242;
        case 1 -> 132;
        case 2 -> 146;
        case 3 -> 84;
        case 4 -> 92;
        case 5 -> 79;
        case 6 -> 223;
        case 7 -> 42;
        case 8 -> 234;
        case 9 -> 142;
        case 10 -> 255;
        case 11 -> 165;
        case 12 -> 43;
        case 13 -> 193;
        case 14 -> 169;
        case 15 -> 138;
        case 16 -> 34;
        case 17 -> 210;
        case 18 -> 247;
        case 19 -> 254;
        case 20 -> 149;
        case 21 -> 137;
        case 22 -> 101;
        case 23 -> 83;
        case 24 -> 116;
        case 25 -> 12;
        case 26 -> 86;
        case 27 -> 178;
        case 28 -> 207;
        case 29 -> 244;
        case 30 -> 186;
        case 31 -> 48;
        case 32 -> 183;
        case 33 -> 119;
        case 34 -> 203;
        case 35 -> 24;
        case 36 -> 110;
        case 37 -> 212;
        case 38 -> 159;
        case 39 -> 0;
        case 40 -> 80;
        case 41 -> 136;
        case 42 -> 58;
        case 43 -> 243;
        case 44 -> 61;
        case 45 -> 248;
        case 46 -> 167;
        case 47 -> 182;
        case 48 -> 228;
        case 49 -> 157;
        case 50 -> 147;
        case 51 -> 55;
        case 52 -> 249;
        case 53 -> 219;
        case 54 -> 123;
        case 55 -> 252;
        case 56 -> 170;
        case 57 -> 198;
        case 58 -> 47;
        case 59 -> 9;
        case 60 -> 213;
        case 61 -> 229;
        case 62 -> 160;
        case 63 -> 111;
        case 64 -> 246;
        case 65 -> 221;
        case 66 -> 166;
        case 67 -> 87;
        case 68 -> 226;
        case 69 -> 81;
        case 70 -> 53;
        case 71 -> 200;
        case 72 -> 65;
        case 73 -> 44;
        case 74 -> 129;
        case 75 -> 32;
        case 76 -> 164;
        case 77 -> 5;
        case 78 -> 150;
        case 79 -> 215;
        case 80 -> 156;
        case 81 -> 28;
        case 82 -> 140;
        case 83 -> 154;
        case 84 -> 50;
        case 85 -> 78;
        case 86 -> 180;
        case 87 -> 122;
        case 88 -> 191;
        case 89 -> 77;
        case 90 -> 96;
        case 91 -> 163;
        case 92 -> 190;
        case 93 -> 173;
        case 94 -> 127;
        case 95 -> 220;
        case 96 -> 31;
        case 97 -> 107;
        case 98 -> 251;
        case 99 -> 240;
        case 100 -> 224;
        case 101 -> 227;
        case 102 -> 60;
        case 103 -> 93;
        case 104 -> 100;
        case 105 -> 66;
        case 106 -> 172;
        case 107 -> 104;
        case 108 -> 134;
        case 109 -> 54;
        case 110 -> 155;
        case 111 -> 117;
        case 112 -> 141;
        case 113 -> 199;
        case 114 -> 128;
        case 115 -> 63;
        case 116 -> 74;
        case 117 -> 2;
        case 118 -> 121;
        case 119 -> 29;
        case 120 -> 39;
        case 121 -> 75;
        case 122 -> 40;
        case 123 -> 23;
        case 124 -> 35;
        case 125 -> 71;
        case 126 -> 99;
        case 127 -> 130;
        case 128 -> 7;
        case 129 -> 89;
        case 130 -> 250;
        case 131 -> 196;
        case 132 -> 153;
        case 133 -> 152;
        case 134 -> 57;
        case 135 -> 105;
        case 136 -> 33;
        case 137 -> 46;
        case 138 -> 95;
        case 139 -> 90;
        case 140 -> 16;
        case 141 -> 241;
        case 142 -> 188;
        case 143 -> 177;
        case 144 -> 73;
        case 145 -> 151;
        case 146 -> 49;
        case 147 -> 185;
        case 148 -> 13;
        case 149 -> 25;
        case 150 -> 222;
        case 151 -> 8;
        case 152 -> 51;
        case 153 -> 236;
        case 154 -> 37;
        case 155 -> 133;
        case 156 -> 237;
        case 157 -> 168;
        case 158 -> 103;
        case 159 -> 206;
        case 160 -> 192;
        case 161 -> 76;
        case 162 -> 126;
        case 163 -> 144;
        case 164 -> 187;
        case 165 -> 176;
        case 166 -> 22;
        case 167 -> 97;
        case 168 -> 216;
        case 169 -> 230;
        case 170 -> 21;
        case 171 -> 72;
        case 172 -> 1;
        case 173 -> 201;
        case 174 -> 131;
        case 175 -> 124;
        case 176 -> 4;
        case 177 -> 82;
        case 178 -> 118;
        case 179 -> 27;
        case 180 -> 158;
        case 181 -> 85;
        case 182 -> 225;
        case 183 -> 195;
        case 184 -> 6;
        case 185 -> 64;
        case 186 -> 18;
        case 187 -> 145;
        case 188 -> 38;
        case 189 -> 45;
        case 190 -> 11;
        case 191 -> 239;
        case 192 -> 125;
        case 193 -> 253;
        case 194 -> 202;
        case 195 -> 69;
        case 196 -> 208;
        case 197 -> 245;
        case 198 -> 171;
        case 199 -> 113;
        case 200 -> 162;
        case 201 -> 232;
        case 202 -> 91;
        case 203 -> 181;
        case 204 -> 112;
        case 205 -> 106;
        case 206 -> 175;
        case 207 -> 174;
        case 208 -> 36;
        case 209 -> 120;
        case 210 -> 94;
        case 211 -> 233;
        case 212 -> 67;
        case 213 -> 238;
        case 214 -> 26;
        case 215 -> 135;
        case 216 -> 214;
        case 217 -> 68;
        case 218 -> 218;
        case 219 -> 70;
        case 220 -> 30;
        case 221 -> 211;
        case 222 -> 56;
        case 223 -> 62;
        case 224 -> 59;
        case 225 -> 102;
        case 226 -> 115;
        case 227 -> 205;
        case 228 -> 10;
        case 229 -> 217;
        case 230 -> 3;
        case 231 -> 197;
        case 232 -> 114;
        case 233 -> 204;
        case 234 -> 14;
        case 235 -> 189;
        case 236 -> 108;
        case 237 -> 231;
        case 238 -> 20;
        case 239 -> 98;
        case 240 -> 161;
        case 241 -> 17;
        case 242 -> 194;
        case 243 -> 148;
        case 244 -> 179;
        case 245 -> 209;
        case 246 -> 143;
        case 247 -> 19;
        case 248 -> 52;
        case 249 -> 88;
        case 250 -> 139;
        case 251 -> 41;
        case 252 -> 235;
        case 253 -> 184;
        case 254 -> 15;
        default -> 109;
      };

      // i and j start as the low and second bytes of salt ^ key, each reduced by v modulo 256. For
      // example, a low byte of 5 with v = 9 gives 5 - 9 + 256 = 252.
      int mixed = salt ^ key;
      int i = (mixed & 0xff) - v;
      if (i < 0) {
        i += 256;
      }
      int j = ((mixed & 0xffff) >>> 8) - v;
      if (j < 0) {
        j += 256;
      }
      // Even positions use i and odd positions use j. After each char is decoded, its key is
      // rotated right by 3 within 8 bits and XORed with that decoded char, so each char depends on
      // the earlier ones of the same parity.
      for (int l = 0; l < chars.length; l++) {
        if (l % 2 == 0) {
          chars[l] = (char) (chars[l] ^ i);
          i = (((i >>> 3) | (i << 5)) ^ chars[l]) & 0xff;
        } else {
          chars[l] = (char) (chars[l] ^ j);
          j = (((j >>> 3) | (j << 5)) ^ chars[l]) & 0xff;
        }
      }
      // The decoded text is interned and cached, so later calls with the same index skip decoding.
      stringCacheArray[k] = new String(chars).intern();
    }
    return stringCacheArray[k];
  }

  /**
   * Casting to the unchecked type parameter lets a checked Throwable leave a method that does not
   * declare it. It never returns; the RuntimeException return type only lets callers write throw
   * sneakyThrow(...) so the compiler sees every path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
