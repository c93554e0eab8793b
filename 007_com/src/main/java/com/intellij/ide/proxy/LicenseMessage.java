/*
 * A license exception that carries an extra code string, plus static helpers that build either it
 * or a plain LicenseException from a license server response. Numeric arguments travel as one long
 * that is XORed with a fixed value and split into a byte, an int and a 24-bit int for the
 * superclass, and getCode packs such parts back into one long. Member lookups and calls go through
 * ReflectionHelper, keyed by long constants and the caller's bits, and throwables caught in these
 * methods are rethrown unchanged by sneakyThrow. Literal strings come from a table filled once in
 * the static initializer and decoded lazily, with caching, by decrypt.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.startup.LicenseException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.TrialRejectedReason;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LicenseMessage extends LicenseException {
  /**
   * XOR mask applied to the bits argument in the constructor before it is split; getCode receives
   * parts that are already split and does not apply it.
   */
  private static final long encryptVal = 0x52f5dc247185L;
  /**
   * Mixed into the table index in decrypt together with its first and third arguments.
   */
  private static final int encryptMask = 0xffffbcf6;
  @NotNull
  private final String code;
  /**
   * Encoded entries written by the static initializer, one slot per decoded part, in the order the
   * parts are read.
   */
  private static final String[] strings;
  /**
   * Lazy cache of decoded entries, the same size as strings; a null slot means decrypt has not yet
   * produced that entry.
   */
  private static final String[] decoded;

  static {
    // Builds the encoded string table read by decrypt()
    String[] values = new String[13];
    // Next free slot in values; each decoded part fills exactly one slot.
    int count = 0;
    String data = "";
    int dataLength = ""
            .length();
    // Length of the first part; each later length is read from the character just past the
    // previous part.
    char partLength = '\u001e';
    // Starts at -1 because each pass increments position before taking a substring.
    int position = -1;
    outer:
    while (true) {
      // Key for parts of the first block; parts of the second block use 38 instead.
      int key = 90;
      position++;
      // A part is the partLength characters that follow the length character.
      String part = data.substring(position, position + partLength);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask repeats every seven characters, so index 7 uses the same mask as index 0.
          switch (index % 7) {
            case 0:
              mask = 92;
              break;
            case 1:
              mask = 68;
              break;
            case 2:
              mask = 93;
              break;
            case 3:
              mask = 66;
              break;
            case 4:
              mask = 6;
              break;
            case 5:
              mask = 33;
              break;
            default:
              mask = 102;
              break;
          }
          // Each char is XORed with key ^ mask; with key 90 and mask 92 the combined value is 6.
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        // Interned so equal table entries share one String instance.
        String value = new String(chars).intern();
        values[count++] = value;
        position += partLength;
        // While data remains, the char at position gives the next part's length, and the increment
        // before the next substring steps past that length char.
        if (position < dataLength) {
          partLength = data.charAt(position);
          // stage is -1 while reading the first block, so the outer loop restarts with key 90; in
          // the second block stage is 0 and the inner loop repeats with key 38.
          if (stage != 0) {
            continue outer;
          }
        } else if (stage == 0) {
          // Running past the end of the second block ends decoding.
          break outer;
        } else {
          // first block exhausted, continue with the second one
          data = "";
          dataLength = ""
                  .length();
          partLength = '\u0011';
          position = -1;
        }
        // Inner-loop path for second-block parts: key 38, and stage 0 keeps later parts in the
        // inner loop.
        key = 38;
        position++;
        part = data.substring(position, position + partLength);
        stage = 0;
      }
    }
    // Published only after every part has been decoded.
    strings = values;
    decoded = new String[13];
  }

  /**
   * Unmasks bits with encryptVal and splits the 64-bit result: the top 8 bits as a byte, bits 24
   * to 55 as an int, and bits 0 to 23 as the low int; getCode reverses this packing.
   */
  public LicenseMessage(@NlsContexts.DetailedDescription @NotNull String title,
                        @NlsContexts.DetailedDescription @Nullable String description, @NotNull long bits, @NotNull String code) {
    super((byte) ((bits ^ encryptVal) >>> 56), title, description,
          (int) ((bits ^ encryptVal) << 8 >>> 32), (int) ((bits ^ encryptVal) << 40 >>> 40));
    // These checks run only after the superclass constructor has already received title, since the
    // super call must come first.
    if (title == null) $$$fail(0);
    if (code == null) $$$fail(1);
    this.code = code;
  }

  @NotNull
  public String getCode(byte high, int middle, int low) {
    try {
      // Packs the three parts back into one long: high 1, middle 2 and low 3 give
      // 0x0100000002000003. Middle lands in bits 24 to 55 and low is cut to 24 bits, so any higher
      // bits of low are dropped.
      long bits = (long) high << 56 | (long) middle << 32 >>> 8 | (long) low << 40 >>> 40;
      // Reads a field of this instance, resolved from a fixed id and the packed bits.
      String value = (String) ReflectionHelper.field(-1856469774350633745L, bits).get(this);
      // When the field is null, a static method is invoked with arguments built from 2 before the
      // null value is returned.
      if (value == null) {
        Object[] args = ReflectionHelper.args(2);
        Method method = ReflectionHelper.method(-1856605268621687717L, bits);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          // Unwraps reflective failures so callers see the invoked method's own exception.
          throw e.getTargetException();
        }
      }
      return value;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsContexts.DetailedDescription
  @Nullable
  public String describe(long bits) {
    try {
      Object[] args = ReflectionHelper.args(bits ^ 0x1f07c92ec2b9L);
      Method method = ReflectionHelper.method(4971477407563925632L, bits);
      try {
        return (String) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public static LicenseException fromResponse(@NlsContexts.DetailedDescription @NotNull String title, @NotNull AbstractResponse response, long bits) {
    try {
      // Three keys come from one caller value by XOR with distinct constants: one for the code
      // lookup, one for a LicenseMessage, and one that is split into the parts of a plain
      // LicenseException.
      long reasonBits = bits ^ 0x7db2dd948fbdL;
      long messageBits = bits ^ 0x50398e045e42L;
      long exceptionBits = bits ^ 0x2cc52202fc7L;
      // Same split as the constructor: a byte from the top 8 bits, an int from bits 24 to 55, and
      // a 24-bit tail.
      int offset = (int) (exceptionBits >>> 56);
      int len = (int) (exceptionBits << 8 >>> 32);
      int tail = (int) (exceptionBits << 40 >>> 40);
      // Only whether this result is null is used; it selects the branches below.
      String str = ConfigProbe.state();
      // A null title leads to a static call with argument 3; a null response, when bits is
      // positive and the state is non-null, leads to one with argument 4.
      if (title == null) {
        Object[] args = ReflectionHelper.args(3);
        Method method = ReflectionHelper.method(7798270371049311838L, bits);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (bits > 0 && str != null && response == null) {
        Object[] args = ReflectionHelper.args(4);
        Method method = ReflectionHelper.method(7798270371049311838L, bits);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String detail = response.getMessage();
      // With a non-null state, a message that is empty or only whitespace becomes null; otherwise
      // the message is kept as returned.
      if (str != null) {
        detail = StringUtil.isEmptyOrSpaces(detail) ? null : response.getMessage();
      }
      // A static method receives the reason key and the response; whether its String result is
      // null decides which exception type is built.
      Object[] args = ReflectionHelper.args(reasonBits, response);
      Method method = ReflectionHelper.method(7798495981791038097L, bits);
      String code;
      try {
        code = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A non-null code yields a LicenseMessage from messageBits, which its constructor unmasks
      // with encryptVal; otherwise the already split exceptionBits go straight to
      // LicenseException.
      if (code != null) return new LicenseMessage(title, detail, messageBits, code);
      return new LicenseException((byte) offset, title, detail, len, tail);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a text for the response or null. With a non-null state and positive bits, a trial
   * response yields its TrialRejectedReason name or null, and any other response is then tested
   * for being an ObtainLicenseResponse.
   */
  @Nullable
  private static String getRejectionReason(@NotNull long bits, @NotNull AbstractResponse reason) {
    try {
      // Key passed along with the license response to the Boolean check below.
      long verifyBits = bits ^ 0x3508bb84c8b4L;
      String str = ConfigProbe.state();
      if (str != null && reason == null) {
        Object[] args = ReflectionHelper.args(5);
        Method method = ReflectionHelper.method(-2052383420246556189L, bits);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // flag is reused: first whether reason is a trial response, then whether it is a license
      // response, then the Boolean check result, and finally as a decrypt key.
      int flag = reason instanceof ObtainTrialResponse ? 1 : 0;
      if (bits > 0 && str != null) {
        if (flag != 0) {
          ObtainTrialResponse trialResponse = (ObtainTrialResponse) reason;
          Object[] args = ReflectionHelper.noArgs();
          Method method = ReflectionHelper.method(-2052250728021047730L, bits);
          TrialRejectedReason rejectedReason;
          try {
            rejectedReason = (TrialRejectedReason) method.invoke(trialResponse, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (rejectedReason == null) {
            return null;
          }
          return rejectedReason.name();
        }
        flag = reason instanceof ObtainLicenseResponse ? 1 : 0;
      }
      // With a non-null state, a non-license response returns null and a license response replaces
      // flag with the reflected Boolean.
      if (str != null) {
        if (flag == 0) {
          return null;
        }
        Object[] args = ReflectionHelper.args(verifyBits, (ObtainLicenseResponse) reason);
        Method method = ReflectionHelper.method(-2052772071455246640L, bits);
        try {
          flag = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For non-negative bits, a zero flag returns null and any other flag becomes 129391393 as
      // decrypt's first argument; with negative bits the earlier flag value is passed through.
      if (bits >= 0) {
        if (flag == 0) {
          return null;
        }
        flag = 129366090 + 25303;
      }
      // The second key is 129388423; the third is the low 32 bits of bits.
      return decrypt(flag, 129366090 + 22333, (int) bits);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Chains three reflected calls: a static call on a decoded table string, a call on its result
   * with the response message, and a no-argument call on that result whose Boolean is returned.
   */
  private static boolean verifyLicense(long bits, ObtainLicenseResponse response) {
    try {
      try {
        Object[] args = ReflectionHelper.args(decrypt(-1137556530 + 20422, -1137556530 + 25677, (int) bits));
        Method compileMethod = ReflectionHelper.method(3112515344393353025L, bits);
        Object compiled;
        try {
          compiled = compileMethod.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] messageArgs = ReflectionHelper.args(response.getMessage());
        Method matcherMethod = ReflectionHelper.method(3262613029776788596L, bits);
        Object matcher;
        try {
          matcher = matcherMethod.invoke(compiled, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] checkArgs = ReflectionHelper.noArgs();
        Method checkMethod = ReflectionHelper.method(3262710164725428355L, bits);
        try {
          return (Boolean) checkMethod.invoke(matcher, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable e) {
        ((Logger) ReflectionHelper.field(3354441234683878670L, bits).get(null)).error(e);
        return false;
      }
    }
    catch (Throwable thrown) {
      // Reached only if the logging step itself throws.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message with String.format from a decoded format string and decoded arguments, then
   * throws IllegalStateException for 2 and IllegalArgumentException for any other value.
   */
  private static void $$$fail(int i) {
    final long key = 110031142651341L;
    // A non-null state fixes the argument array at 2 slots for i equal to 2 and 3 slots otherwise;
    // with a null state the length equals i.
    final String str = ConfigProbe.state();
    final String fmt;
    if (i == 2) {
      fmt = decrypt(1624481580 + 6668, 1624481580 + 22608, (int) key);
    }
    else {
      fmt = decrypt(1624481580 + 6669, -1624481580 + 4821, (int) key);
    }

    int len = i;
    if (str != null) {
      len = i == 2 ? 2 : 3;
    }
    Object[] args = new Object[len];
    if (str != null) {
      // The first argument depends on i: 4 and 5 share one entry, 1 and 2 each have their own, and
      // all other values take the default.
      switch (i) {
        case 1:
          args[0] = decrypt(1624481580 + 6674, -1624481580 - 9575, (int) key);
          break;
        case 2:
          args[0] = decrypt(1624481580 + 6673, -1624481580 - 12430, (int) key);
          break;
        case 4:
        case 5:
          args[0] = decrypt(1624481580 + 6672, 1624481580 - 6857, (int) key);
          break;
        default:
          args[0] = decrypt(1624481580 + 6675, 1624481580 + 17607, (int) key);
          break;
      }
    }
    // Later assignments overwrite earlier ones, so the last matching condition decides each slot;
    // for example i 5 with a non-null state gets the entry keyed 1624488247 in slot 2.
    if (i != 2) {
      args[1] = decrypt(1624481580 + 6663, -1624481580 - 7508, (int) key);
    }
    if (i == 2 || str == null) {
      args[1] = decrypt(1624481580 + 6662, -1624481580 - 10030, (int) key);
    }
    if (i != 2 && i != 3 && i != 4 && i != 5) {
      args[2] = decrypt(1624481580 + 6661, 1624481580 - 1835, (int) key);
    }
    if (i == 3 || i == 4 || (i != 5 && str == null)) {
      args[2] = decrypt(1624481580 + 6660, 1624481580 - 6297, (int) key);
    }
    if (i == 5 || str == null) {
      args[2] = decrypt(1624481580 + 6667, 1624481580 + 13356, (int) key);
    }
    final String msg = String.format(fmt, args);
    throw (i != 2 ? new IllegalArgumentException(msg) : new IllegalStateException(msg));
  }

  // Decodes the string table entry selected by the keys and caches it
  private static String decrypt(final int x, final int y, final int z) {
    // The index is the low 16 bits of x ^ z ^ encryptMask; once an entry is decoded, later calls
    // return the cached String.
    final int term = 65535;
    final int pos = term & (x ^ z ^ encryptMask);
    if (decoded[pos] == null) {
      char[] chars = strings[pos].toCharArray();

      int seed;
      // The low byte of the first encoded char picks an addend from a 256-entry table, with 255
      // falling to the default.
      switch (chars[0] & (term >>> 8)) {
        case 0: seed = 249; break;
        case 1: seed = 117; break;
        case 2: seed = 21; break;
        case 3: seed = 37; break;
        case 4: seed = 88; break;
        case 5: seed = 85; break;
        case 6: seed = 34; break;
        case 7: seed = 96; break;
        case 8: seed = 87; break;
        case 9: seed = 143; break;
        case 10: seed = 130; break;
        case 11: seed = 113; break;
        case 12: seed = 5; break;
        case 13: seed = 86; break;
        case 14: seed = 121; break;
        case 15: seed = 222; break;
        case 16: seed = 62; break;
        case 17: seed = 245; break;
        case 18: seed = 53; break;
        case 19: seed = 151; break;
        case 20: seed = 188; break;
        case 21: seed = 168; break;
        case 22: seed = 70; break;
        case 23: seed = 234; break;
        case 24: seed = 224; break;
        case 25: seed = 132; break;
        case 26: seed = 61; break;
        case 27: seed = 202; break;
        case 28: seed = 77; break;
        case 29: seed = 196; break;
        case 30: seed = 58; break;
        case 31: seed = 227; break;
        case 32: seed = 226; break;
        case 33: seed = 16; break;
        case 34: seed = 100; break;
        case 35: seed = 6; break;
        case 36: seed = 255; break;
        case 37: seed = 253; break;
        case 38: seed = 9; break;
        case 39: seed = 43; break;
        case 40: seed = 124; break;
        case 41: seed = 254; break;
        case 42: seed = 244; break;
        case 43: seed = 31; break;
        case 44: seed = 169; break;
        case 45: seed = 95; break;
        case 46: seed = 179; break;
        case 47: seed = 118; break;
        case 48: seed = 4; break;
        case 49: seed = 155; break;
        case 50: seed = 236; break;
        case 51: seed = 2; break;
        case 52: seed = 105; break;
        case 53: seed = 103; break;
        case 54: seed = 40; break;
        case 55: seed = 252; break;
        case 56: seed = 131; break;
        case 57: seed = 52; break;
        case 58: seed = 14; break;
        case 59: seed = 90; break;
        case 60: seed = 193; break;
        case 61: seed = 154; break;
        case 62: seed = 39; break;
        case 63: seed = 127; break;
        case 64: seed = 240; break;
        case 65: seed = 243; break;
        case 66: seed = 79; break;
        case 67: seed = 187; break;
        case 68: seed = 11; break;
        case 69: seed = 153; break;
        case 70: seed = 94; break;
        case 71: seed = 140; break;
        case 72: seed = 204; break;
        case 73: seed = 207; break;
        case 74: seed = 48; break;
        case 75: seed = 66; break;
        case 76: seed = 104; break;
        case 77: seed = 152; break;
        case 78: seed = 135; break;
        case 79: seed = 203; break;
        case 80: seed = 120; break;
        case 81: seed = 30; break;
        case 82: seed = 55; break;
        case 83: seed = 201; break;
        case 84: seed = 15; break;
        case 85: seed = 13; break;
        case 86: seed = 167; break;
        case 87: seed = 209; break;
        case 88: seed = 212; break;
        case 89: seed = 81; break;
        case 90: seed = 75; break;
        case 91: seed = 174; break;
        case 92: seed = 41; break;
        case 93: seed = 145; break;
        case 94: seed = 221; break;
        case 95: seed = 18; break;
        case 96: seed = 0; break;
        case 97: seed = 25; break;
        case 98: seed = 159; break;
        case 99: seed = 208; break;
        case 100: seed = 160; break;
        case 101: seed = 1; break;
        case 102: seed = 189; break;
        case 103: seed = 82; break;
        case 104: seed = 172; break;
        case 105: seed = 147; break;
        case 106: seed = 107; break;
        case 107: seed = 32; break;
        case 108: seed = 33; break;
        case 109: seed = 237; break;
        case 110: seed = 92; break;
        case 111: seed = 80; break;
        case 112: seed = 45; break;
        case 113: seed = 142; break;
        case 114: seed = 28; break;
        case 115: seed = 190; break;
        case 116: seed = 98; break;
        case 117: seed = 215; break;
        case 118: seed = 101; break;
        case 119: seed = 156; break;
        case 120: seed = 51; break;
        case 121: seed = 197; break;
        case 122: seed = 195; break;
        case 123: seed = 89; break;
        case 124: seed = 180; break;
        case 125: seed = 109; break;
        case 126: seed = 91; break;
        case 127: seed = 54; break;
        case 128: seed = 10; break;
        case 129: seed = 177; break;
        case 130: seed = 157; break;
        case 131: seed = 123; break;
        case 132: seed = 230; break;
        case 133: seed = 110; break;
        case 134: seed = 125; break;
        case 135: seed = 241; break;
        case 136: seed = 93; break;
        case 137: seed = 228; break;
        case 138: seed = 111; break;
        case 139: seed = 73; break;
        case 140: seed = 36; break;
        case 141: seed = 74; break;
        case 142: seed = 163; break;
        case 143: seed = 181; break;
        case 144: seed = 133; break;
        case 145: seed = 42; break;
        case 146: seed = 136; break;
        case 147: seed = 22; break;
        case 148: seed = 214; break;
        case 149: seed = 65; break;
        case 150: seed = 200; break;
        case 151: seed = 194; break;
        case 152: seed = 106; break;
        case 153: seed = 173; break;
        case 154: seed = 126; break;
        case 155: seed = 134; break;
        case 156: seed = 161; break;
        case 157: seed = 50; break;
        case 158: seed = 67; break;
        case 159: seed = 232; break;
        case 160: seed = 150; break;
        case 161: seed = 199; break;
        case 162: seed = 213; break;
        case 163: seed = 250; break;
        case 164: seed = 216; break;
        case 165: seed = 108; break;
        case 166: seed = 29; break;
        case 167: seed = 69; break;
        case 168: seed = 76; break;
        case 169: seed = 63; break;
        case 170: seed = 60; break;
        case 171: seed = 46; break;
        case 172: seed = 112; break;
        case 173: seed = 78; break;
        case 174: seed = 20; break;
        case 175: seed = 35; break;
        case 176: seed = 97; break;
        case 177: seed = 182; break;
        case 178: seed = 148; break;
        case 179: seed = 146; break;
        case 180: seed = 49; break;
        case 181: seed = 238; break;
        case 182: seed = 205; break;
        case 183: seed = 175; break;
        case 184: seed = 210; break;
        case 185: seed = 242; break;
        case 186: seed = 171; break;
        case 187: seed = 149; break;
        case 188: seed = 186; break;
        case 189: seed = 59; break;
        case 190: seed = 119; break;
        case 191: seed = 185; break;
        case 192: seed = 170; break;
        case 193: seed = 211; break;
        case 194: seed = 7; break;
        case 195: seed = 192; break;
        case 196: seed = 218; break;
        case 197: seed = 229; break;
        case 198: seed = 248; break;
        case 199: seed = 235; break;
        case 200: seed = 71; break;
        case 201: seed = 8; break;
        case 202: seed = 12; break;
        case 203: seed = 38; break;
        case 204: seed = 114; break;
        case 205: seed = 219; break;
        case 206: seed = 27; break;
        case 207: seed = 225; break;
        case 208: seed = 144; break;
        case 209: seed = 158; break;
        case 210: seed = 116; break;
        case 211: seed = 17; break;
        case 212: seed = 102; break;
        case 213: seed = 68; break;
        case 214: seed = 166; break;
        case 215: seed = 19; break;
        case 216: seed = 178; break;
        case 217: seed = 99; break;
        case 218: seed = 217; break;
        case 219: seed = 122; break;
        case 220: seed = 23; break;
        case 221: seed = 72; break;
        case 222: seed = 220; break;
        case 223: seed = 191; break;
        case 224: seed = 231; break;
        case 225: seed = 164; break;
        case 226: seed = 139; break;
        case 227: seed = 64; break;
        case 228: seed = 57; break;
        case 229: seed = 246; break;
        case 230: seed = 129; break;
        case 231: seed = 251; break;
        case 232: seed = 3; break;
        case 233: seed = 84; break;
        case 234: seed = 239; break;
        case 235: seed = 138; break;
        case 236: seed = 183; break;
        case 237: seed = 44; break;
        case 238: seed = 206; break;
        case 239: seed = 137; break;
        case 240: seed = 115; break;
        case 241: seed = 47; break;
        case 242: seed = 233; break;
        case 243: seed = 26; break;
        case 244: seed = 141; break;
        case 245: seed = 162; break;
        case 246: seed = 128; break;
        case 247: seed = 247; break;
        case 248: seed = 184; break;
        case 249: seed = 198; break;
        case 250: seed = 83; break;
        case 251: seed = 56; break;
        case 252: seed = 223; break;
        case 253: seed = 24; break;
        case 254: seed = 176; break;
        default: seed = 165; break;
      }
      int addend = seed;
      // Two running keys start from y ^ z: the low byte for even positions and the next byte for
      // odd positions, each reduced by the addend modulo 256, so a low byte 10 with addend 21
      // becomes 245.
      int key = (y ^ z);
      int evenKey = key & 255;
      int oddKey = ((key & term) >>> 8);
      int t;
      evenKey -= addend;
      if (evenKey < 0) evenKey += 256;
      oddKey -= addend;
      if (oddKey < 0) oddKey += 256;
      // After each char is decoded, its key is rotated right by 3 within 8 bits, XORed with the
      // decoded char and masked to a byte, so each output depends on every earlier char of the
      // same parity.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] ^= evenKey;
          t = evenKey >>> 3;
          evenKey = t | (evenKey << 5);
          evenKey ^= chars[j];
          evenKey &= (term >>> 8);
        }
        else {
          chars[j] ^= oddKey;
          t = oddKey >>> 3;
          oddKey = t | (oddKey << 5);
          oddKey ^= chars[j];
          oddKey &= (term >>> 8);
        }
      }
      // Interned and stored so later lookups skip decoding.
      decoded[pos] = new String(chars).intern();
    }
    return decoded[pos];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
