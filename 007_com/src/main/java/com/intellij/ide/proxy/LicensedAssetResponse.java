package com.intellij.ide.proxy;

import com.intellij.licensing.data.LicenseInfo;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAssetResponse extends LicenseInfo {
  @NotNull
  private final EncodedAsset asset;
  @NotNull
  private final License license;
  protected final String assetId;
  protected final String assetType;
  private static final String[] stringTable;
  private static final String[] stringCache;

  // Decodes the packed string table used by decodeString.
  static {
    String[] decoded = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '>';
    int position = -1;
    int key = 33;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0: salt = 111;
            break;
          case 1: salt = 89;
            break;
          case 2: salt = 16;
            break;
          case 3: salt = 11;
            break;
          case 4: salt = 57;
            break;
          case 5: salt = 110;
            break;
          default: salt = 10;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ salt));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      segmentLength = '\t';
      position = -1;
      key = 107;
      secondPart = true;
    }
    stringTable = decoded;
    stringCache = new String[12];
  }

  public LicensedAssetResponse(@NotNull String assetId,
                               String assetType,
                               @NotNull long id,
                               @NotNull EncodedAsset asset,
                               @NotNull License license) {
    if (assetId == null) fail(0);
    if (asset == null) fail(1);
    if (license == null) fail(2);
    this.asset = asset;
    this.license = license;
    this.assetId = assetId;
    this.assetType = assetType;
  }

  // Members are looked up through ReflectionHelper by key.
  @NotNull
  public String resolveTitle(long color) {
    try {
      long argumentKey = color ^ 0x2267e5e81a93L;
      try {
        Object[] arguments = ReflectionHelper.keyArguments(argumentKey);
        Method method = ReflectionHelper.resolveMethod(-6640725041606222156L, color);
        Object target;
        try {
          target = method.invoke(this, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArguments = ReflectionHelper.emptyArguments();
        Method titleMethod = ReflectionHelper.resolveMethod(-6861192681137583314L, color);
        String str;
        try {
          str = (String)titleMethod.invoke(target, noArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if ((color >= 0L) && str == null) {
          Object[] failArguments = ReflectionHelper.nullCheckArguments(3);
          Method failMethod = ReflectionHelper.resolveMethod(-6459075160668528170L, color);
          try {
            failMethod.invoke(null, failArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return str;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public EncodedAsset getAsset(long iconViewId) {
    try {
      try {
        EncodedAsset value = (EncodedAsset)ReflectionHelper.resolveField(6928655443437604549L, iconViewId).get(this);
        if ((iconViewId > 0L) && value == null) {
          Object[] arguments = ReflectionHelper.nullCheckArguments(4);
          Method method = ReflectionHelper.resolveMethod(6928728079264081837L, iconViewId);
          try {
            method.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  protected License getLicense(long iconViewId) {
    try {
      try {
        License value = (License)ReflectionHelper.resolveField(-4841814575584202081L, iconViewId).get(this);
        if ((iconViewId > 0L) && value == null) {
          Object[] arguments = ReflectionHelper.nullCheckArguments(5);
          Method method = ReflectionHelper.resolveMethod(-4841401231670396091L, iconViewId);
          try {
            method.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public String getAssetId(long iconViewId) {
    try {
      return (String)ReflectionHelper.resolveField(-2716357774364102379L, iconViewId).get(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public String getAssetType(long iconViewId) {
    try {
      try {
        String value = (String)ReflectionHelper.resolveField(5686959969996077289L, iconViewId).get(this);
        if ((iconViewId >= 0L) && value == null) {
          Object[] arguments = ReflectionHelper.nullCheckArguments(6);
          Method method = ReflectionHelper.resolveMethod(5687483341730761063L, iconViewId);
          try {
            method.invoke(null, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Date getDate(long key) {
    return new Date();
  }

  public char getDefaultMark(byte markOffset, int rowData, int buttonIndex) {
    return '\0';
  }

  public boolean isActive(long key) {
    try {
      long packedKey = key ^ 0x380a38f86344L;
      int high = (int)(packedKey >>> 56);
      int middle = (int)(packedKey << 8 >>> 32);
      int low = (int)(packedKey << 40 >>> 40);
      String marker = ConfigProbe.marker();
      try {
        Object[] arguments = ReflectionHelper.packedArguments((byte)high, middle, low);
        Method method = ReflectionHelper.resolveMethod(-8043221478072899194L, key);
        char mark;
        try {
          mark = (Character)method.invoke(this, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (marker != null) {
          mark = mark == 'C' ? '\u0001' : '\0';
        }
        return (mark & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isVisible(byte markOffset, int rowData, int buttonIndex) {
    try {
      long key = (long)markOffset << 56 | (long)rowData << 32 >>> 8 | (long)buttonIndex << 40 >>> 40;
      long packedKey = key ^ 0x32a3dcda69f6L;
      int high = (int)(packedKey >>> 56);
      int middle = (int)(packedKey << 8 >>> 32);
      int low = (int)(packedKey << 40 >>> 40);
      String marker = ConfigProbe.marker();
      try {
        Object[] arguments = ReflectionHelper.packedArguments((byte)high, middle, low);
        Method method = ReflectionHelper.resolveMethod(-7290564702062632140L, key);
        char mark;
        try {
          mark = (Character)method.invoke(this, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (marker != null) {
          mark = mark == 'P' ? '\u0001' : '\0';
        }
        return (mark & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isEnabled(long key) {
    try {
      long packedKey = key ^ 0x395de89da46eL;
      int high = (int)(packedKey >>> 56);
      int middle = (int)(packedKey << 8 >>> 32);
      int low = (int)(packedKey << 40 >>> 40);
      String marker = ConfigProbe.marker();
      try {
        Object[] arguments = ReflectionHelper.packedArguments((byte)high, middle, low);
        Method method = ReflectionHelper.resolveMethod(6290048710576041644L, key);
        char mark;
        try {
          mark = (Character)method.invoke(this, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (marker != null) {
          mark = mark == 'E' ? '\u0001' : '\0';
        }
        return (mark & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isOpen(byte markOffset, int rowData, int buttonIndex) {
    try {
      long key = (long)markOffset << 56 | (long)rowData << 32 >>> 8 | (long)buttonIndex << 40 >>> 40;
      long packedKey = key ^ 0x136970c80a57L;
      int high = (int)(packedKey >>> 56);
      int middle = (int)(packedKey << 8 >>> 32);
      int low = (int)(packedKey << 40 >>> 40);
      String marker = ConfigProbe.marker();
      try {
        Object[] arguments = ReflectionHelper.packedArguments((byte)high, middle, low);
        Method method = ReflectionHelper.resolveMethod(-471866627112288107L, key);
        char mark;
        try {
          mark = (Character)method.invoke(this, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (marker != null) {
          mark = mark == 'O' ? '\u0001' : '\0';
        }
        return (mark & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isLoaded(byte markOffset, int rowData, int buttonIndex) {
    try {
      long key = (long)markOffset << 56 | (long)rowData << 32 >>> 8 | (long)buttonIndex << 40 >>> 40;
      long packedKey = key ^ 0x4ffa965f5e03L;
      int high = (int)(packedKey >>> 56);
      int middle = (int)(packedKey << 8 >>> 32);
      int low = (int)(packedKey << 40 >>> 40);
      String marker = ConfigProbe.marker();
      try {
        Object[] arguments = ReflectionHelper.packedArguments((byte)high, middle, low);
        Method method = ReflectionHelper.resolveMethod(-5969579173867744063L, key);
        char mark;
        try {
          mark = (Character)method.invoke(this, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (marker != null) {
          mark = mark == 'L' ? '\u0001' : '\0';
        }
        return (mark & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isFrozen(long key) {
    try {
      long packedKey = key ^ 0x7fedb455fc62L;
      int high = (int)(packedKey >>> 56);
      int middle = (int)(packedKey << 8 >>> 32);
      int low = (int)(packedKey << 40 >>> 40);
      String marker = ConfigProbe.marker();
      try {
        Object[] arguments = ReflectionHelper.packedArguments((byte)high, middle, low);
        Method method = ReflectionHelper.resolveMethod(1100843452993746592L, key);
        char mark;
        try {
          mark = (Character)method.invoke(this, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (marker != null) {
          mark = mark == 'F' ? '\u0001' : '\0';
        }
        return (mark & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public char getFallbackMark(byte markOffset, int rowData, int buttonIndex) {
    return '\0';
  }

  public boolean isLocked(long key) {
    try {
      long packedKey = key ^ 0x2316de7ee1d0L;
      int high = (int)(packedKey >>> 56);
      int middle = (int)(packedKey << 8 >>> 32);
      int low = (int)(packedKey << 40 >>> 40);
      String marker = ConfigProbe.marker();
      try {
        Object[] arguments = ReflectionHelper.packedArguments((byte)high, middle, low);
        Method method = ReflectionHelper.resolveMethod(5364719343871182231L, key);
        char mark;
        try {
          mark = (Character)method.invoke(this, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (marker != null) {
          mark = mark == 'A' ? '\u0001' : '\0';
        }
        return (mark & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isDirty(long key) {
    try {
      long packedKey = key ^ 0x4394d90680cbL;
      int high = (int)(packedKey >>> 56);
      int middle = (int)(packedKey << 8 >>> 32);
      int low = (int)(packedKey << 40 >>> 40);
      String marker = ConfigProbe.marker();
      try {
        Object[] arguments = ReflectionHelper.packedArguments((byte)high, middle, low);
        Method method = ReflectionHelper.resolveMethod(3127801978435118220L, key);
        char mark;
        try {
          mark = (Character)method.invoke(this, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (marker != null) {
          mark = mark == 'D' ? '\u0001' : '\0';
        }
        return (mark & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isSealed(long key) {
    try {
      long packedKey = key ^ 0x32c2fc04c9caL;
      int high = (int)(packedKey >>> 56);
      int middle = (int)(packedKey << 8 >>> 32);
      int low = (int)(packedKey << 40 >>> 40);
      String marker = ConfigProbe.marker();
      try {
        Object[] arguments = ReflectionHelper.packedArguments((byte)high, middle, low);
        Method method = ReflectionHelper.resolveMethod(7091302468023348621L, key);
        char mark;
        try {
          mark = (Character)method.invoke(this, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (marker != null) {
          mark = mark == 'S' ? '\u0001' : '\0';
        }
        return (mark & 1) != 0;
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public final String getPlaceholder(long key) {
    return "";
  }

  // Throws the exception for a failed null check; codes 3 to 6 are return values, the others parameters.
  private static void fail(int code) {
    long seed = 72053426168714L;
    String marker = ConfigProbe.marker();
    String format;
    try {
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
          format = decodeString(1054851360 - (char) -19387, 1054851360 - (char) -23671, (int)seed);
          break;
        default:
          format = decodeString(1054851360 - (char) -19386, -1054851360 - -(char) -32383, (int)seed);
          break;
      }
    }
    catch (IllegalArgumentException e) {
      throw passThrough(e);
    }
    int size;
    if (marker == null) {
      size = code;
    }
    else {
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] arguments = new Object[size];
    try {
      if (marker != null) {
        switch (code) {
          case 1:
            arguments[0] = decodeString(1054851360 - (char) -19385, -1054851360 - -19439, (int)seed);
            break;
          case 2:
            arguments[0] = decodeString(1054851360 - (char) -19390, -1054851360 - -(char) -32446, (int)seed);
            break;
          case 3:
          case 4:
          case 5:
          case 6:
            arguments[0] = decodeString(1054851360 - (char) -19391, -1054851360 - -(char) -20076, (int)seed);
            break;
          default:
            arguments[0] = decodeString(1054851360 - (char) -19384, 1054851360 - (char) -21012, (int)seed);
            break;
        }
      }
      switch (code) {
        default:
          arguments[1] = decodeString(1054851360 - (char) -19388, 1054851360 - 31854, (int)seed);
          if (marker != null) {
            break;
          }
        case 3:
          arguments[1] = decodeString(1054851360 - (char) -19389, -1054851360 - -(char) -29457, (int)seed);
          if (marker != null) {
            break;
          }
        case 4:
          arguments[1] = decodeString(1054851360 - (char) -19378, -1054851360 - -22240, (int)seed);
          if (marker != null) {
            break;
          }
        case 5:
          arguments[1] = decodeString(1054851360 - (char) -19379, 1054851360 - 28854, (int)seed);
          if (marker != null) {
            break;
          }
        case 6:
          arguments[1] = decodeString(1054851360 - (char) -19376, 1054851360 - (char) -19815, (int)seed);
          break;
      }
      switch (code) {
        case 3:
        case 4:
        case 5:
        case 6:
          break;
        default:
          arguments[2] = decodeString(1054851360 - (char) -19377, 1054851360 - (char) -26763, (int)seed);
          break;
      }
    }
    catch (IllegalArgumentException e) {
      throw passThrough(e);
    }
    String message = String.format(format, arguments);
    RuntimeException exception;
    switch (code) {
      case 3:
      case 4:
      case 5:
      case 6:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException e) { return e; }

  private static String decodeString(int indexKey, int charKey, int seed) {
    int index = (indexKey ^ seed ^ 0x2f50) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 136;
          break;
        case 1: shift = 185;
          break;
        case 2: shift = 210;
          break;
        case 3: shift = 147;
          break;
        case 4: shift = 206;
          break;
        case 5: shift = 11;
          break;
        case 6: shift = 51;
          break;
        case 7: shift = 152;
          break;
        case 8: shift = 93;
          break;
        case 9: shift = 236;
          break;
        case 10: shift = 211;
          break;
        case 11: shift = 55;
          break;
        case 12: shift = 255;
          break;
        case 13: shift = 39;
          break;
        case 14: shift = 198;
          break;
        case 15: shift = 56;
          break;
        case 16: shift = 92;
          break;
        case 17: shift = 148;
          break;
        case 18: shift = 208;
          break;
        case 19: shift = 108;
          break;
        case 20: shift = 114;
          break;
        case 21: shift = 230;
          break;
        case 22: shift = 140;
          break;
        case 23: shift = 144;
          break;
        case 24: shift = 197;
          break;
        case 25: shift = 209;
          break;
        case 26: shift = 106;
          break;
        case 27: shift = 243;
          break;
        case 28: shift = 44;
          break;
        case 29: shift = 103;
          break;
        case 30: shift = 7;
          break;
        case 31: shift = 74;
          break;
        case 32: shift = 249;
          break;
        case 33: shift = 188;
          break;
        case 34: shift = 201;
          break;
        case 35: shift = 84;
          break;
        case 36: shift = 37;
          break;
        case 37: shift = 174;
          break;
        case 38: shift = 127;
          break;
        case 39: shift = 33;
          break;
        case 40: shift = 169;
          break;
        case 41: shift = 137;
          break;
        case 42: shift = 94;
          break;
        case 43: shift = 82;
          break;
        case 44: shift = 104;
          break;
        case 45: shift = 204;
          break;
        case 46: shift = 125;
          break;
        case 47: shift = 157;
          break;
        case 48: shift = 186;
          break;
        case 49: shift = 141;
          break;
        case 50: shift = 115;
          break;
        case 51: shift = 105;
          break;
        case 52: shift = 170;
          break;
        case 53: shift = 143;
          break;
        case 54: shift = 35;
          break;
        case 55: shift = 156;
          break;
        case 56: shift = 254;
          break;
        case 57: shift = 119;
          break;
        case 58: shift = 111;
          break;
        case 59: shift = 180;
          break;
        case 60: shift = 128;
          break;
        case 61: shift = 64;
          break;
        case 62: shift = 68;
          break;
        case 63: shift = 71;
          break;
        case 64: shift = 202;
          break;
        case 65: shift = 212;
          break;
        case 66: shift = 191;
          break;
        case 67: shift = 238;
          break;
        case 68: shift = 110;
          break;
        case 69: shift = 15;
          break;
        case 70: shift = 196;
          break;
        case 71: shift = 95;
          break;
        case 72: shift = 217;
          break;
        case 73: shift = 86;
          break;
        case 74: shift = 1;
          break;
        case 75: shift = 14;
          break;
        case 76: shift = 9;
          break;
        case 77: shift = 65;
          break;
        case 78: shift = 189;
          break;
        case 79: shift = 242;
          break;
        case 80: shift = 98;
          break;
        case 81: shift = 6;
          break;
        case 82: shift = 252;
          break;
        case 83: shift = 146;
          break;
        case 84: shift = 218;
          break;
        case 85: shift = 167;
          break;
        case 86: shift = 190;
          break;
        case 87: shift = 176;
          break;
        case 88: shift = 28;
          break;
        case 89: shift = 76;
          break;
        case 90: shift = 49;
          break;
        case 91: shift = 12;
          break;
        case 92: shift = 0;
          break;
        case 93: shift = 215;
          break;
        case 94: shift = 219;
          break;
        case 95: shift = 207;
          break;
        case 96: shift = 181;
          break;
        case 97: shift = 5;
          break;
        case 98: shift = 10;
          break;
        case 99: shift = 240;
          break;
        case 100: shift = 134;
          break;
        case 101: shift = 3;
          break;
        case 102: shift = 233;
          break;
        case 103: shift = 163;
          break;
        case 104: shift = 59;
          break;
        case 105: shift = 109;
          break;
        case 106: shift = 46;
          break;
        case 107: shift = 75;
          break;
        case 108: shift = 107;
          break;
        case 109: shift = 178;
          break;
        case 110: shift = 79;
          break;
        case 111: shift = 20;
          break;
        case 112: shift = 239;
          break;
        case 113: shift = 151;
          break;
        case 114: shift = 77;
          break;
        case 115: shift = 129;
          break;
        case 116: shift = 203;
          break;
        case 117: shift = 73;
          break;
        case 118: shift = 231;
          break;
        case 119: shift = 126;
          break;
        case 120: shift = 117;
          break;
        case 121: shift = 139;
          break;
        case 122: shift = 142;
          break;
        case 123: shift = 45;
          break;
        case 124: shift = 78;
          break;
        case 125: shift = 192;
          break;
        case 126: shift = 241;
          break;
        case 127: shift = 67;
          break;
        case 128: shift = 80;
          break;
        case 129: shift = 175;
          break;
        case 130: shift = 40;
          break;
        case 131: shift = 4;
          break;
        case 132: shift = 227;
          break;
        case 133: shift = 221;
          break;
        case 134: shift = 90;
          break;
        case 135: shift = 34;
          break;
        case 136: shift = 160;
          break;
        case 137: shift = 172;
          break;
        case 138: shift = 121;
          break;
        case 139: shift = 97;
          break;
        case 140: shift = 99;
          break;
        case 141: shift = 100;
          break;
        case 142: shift = 155;
          break;
        case 143: shift = 214;
          break;
        case 144: shift = 85;
          break;
        case 145: shift = 88;
          break;
        case 146: shift = 24;
          break;
        case 147: shift = 246;
          break;
        case 148: shift = 171;
          break;
        case 149: shift = 229;
          break;
        case 150: shift = 131;
          break;
        case 151: shift = 248;
          break;
        case 152: shift = 251;
          break;
        case 153: shift = 36;
          break;
        case 154: shift = 57;
          break;
        case 155: shift = 118;
          break;
        case 156: shift = 199;
          break;
        case 157: shift = 149;
          break;
        case 158: shift = 168;
          break;
        case 159: shift = 112;
          break;
        case 160: shift = 220;
          break;
        case 161: shift = 113;
          break;
        case 162: shift = 22;
          break;
        case 163: shift = 200;
          break;
        case 164: shift = 237;
          break;
        case 165: shift = 138;
          break;
        case 166: shift = 165;
          break;
        case 167: shift = 58;
          break;
        case 168: shift = 235;
          break;
        case 169: shift = 47;
          break;
        case 170: shift = 216;
          break;
        case 171: shift = 253;
          break;
        case 172: shift = 19;
          break;
        case 173: shift = 179;
          break;
        case 174: shift = 29;
          break;
        case 175: shift = 184;
          break;
        case 176: shift = 224;
          break;
        case 177: shift = 123;
          break;
        case 178: shift = 91;
          break;
        case 179: shift = 96;
          break;
        case 180: shift = 72;
          break;
        case 181: shift = 250;
          break;
        case 182: shift = 2;
          break;
        case 183: shift = 17;
          break;
        case 184: shift = 63;
          break;
        case 185: shift = 38;
          break;
        case 186: shift = 244;
          break;
        case 187: shift = 43;
          break;
        case 188: shift = 16;
          break;
        case 189: shift = 213;
          break;
        case 190: shift = 116;
          break;
        case 191: shift = 25;
          break;
        case 192: shift = 132;
          break;
        case 193: shift = 31;
          break;
        case 194: shift = 21;
          break;
        case 195: shift = 120;
          break;
        case 196: shift = 154;
          break;
        case 197: shift = 145;
          break;
        case 198: shift = 158;
          break;
        case 199: shift = 232;
          break;
        case 200: shift = 195;
          break;
        case 201: shift = 173;
          break;
        case 202: shift = 187;
          break;
        case 203: shift = 133;
          break;
        case 204: shift = 222;
          break;
        case 205: shift = 183;
          break;
        case 206: shift = 228;
          break;
        case 207: shift = 61;
          break;
        case 208: shift = 69;
          break;
        case 209: shift = 66;
          break;
        case 210: shift = 162;
          break;
        case 211: shift = 101;
          break;
        case 212: shift = 89;
          break;
        case 213: shift = 32;
          break;
        case 214: shift = 48;
          break;
        case 215: shift = 223;
          break;
        case 216: shift = 205;
          break;
        case 217: shift = 159;
          break;
        case 218: shift = 70;
          break;
        case 219: shift = 83;
          break;
        case 220: shift = 26;
          break;
        case 221: shift = 18;
          break;
        case 222: shift = 13;
          break;
        case 223: shift = 225;
          break;
        case 224: shift = 130;
          break;
        case 225: shift = 135;
          break;
        case 226: shift = 81;
          break;
        case 227: shift = 41;
          break;
        case 228: shift = 161;
          break;
        case 229: shift = 150;
          break;
        case 230: shift = 234;
          break;
        case 231: shift = 194;
          break;
        case 232: shift = 102;
          break;
        case 233: shift = 50;
          break;
        case 234: shift = 30;
          break;
        case 235: shift = 87;
          break;
        case 236: shift = 62;
          break;
        case 237: shift = 153;
          break;
        case 238: shift = 122;
          break;
        case 239: shift = 166;
          break;
        case 240: shift = 226;
          break;
        case 241: shift = 53;
          break;
        case 242: shift = 193;
          break;
        case 243: shift = 245;
          break;
        case 244: shift = 42;
          break;
        case 245: shift = 182;
          break;
        case 246: shift = 124;
          break;
        case 247: shift = 164;
          break;
        case 248: shift = 52;
          break;
        case 249: shift = 8;
          break;
        case 250: shift = 177;
          break;
        case 251: shift = 54;
          break;
        case 252: shift = 23;
          break;
        case 253: shift = 247;
          break;
        case 254: shift = 27;
          break;
        default: shift = 60;
          break;
      }
      int mixed = charKey ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded characters.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  // Throws any throwable without declaring it.
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E { throw (E)thrown; }
}
