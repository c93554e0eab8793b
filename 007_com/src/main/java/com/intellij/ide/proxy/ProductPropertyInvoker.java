package com.intellij.ide.proxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import org.jetbrains.annotations.Nullable;

class ProductPropertyInvoker implements JsonSink {
  private final Object[] values;
  final ReflectionTarget[] properties;
  final ReflectionTarget productCode;
  private int depth;
  private int count;
  private boolean locked;

  ProductPropertyInvoker(ReflectionTarget[] properties, ReflectionTarget productCode, long reflectionOptionsTemplate) {
    try {
      this.properties = properties;
      this.productCode = productCode;
      values = new Object[((ReflectionTarget[])ReflectionHelper.field(-8495676153537544458L, reflectionOptionsTemplate).get(this)).length];
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  Object getValue(long reflectionOptionsTemplate) {
    try {
      String marker = Configuration.marker();
      Object result;
      done: {
        readField: {
          int state;
          checkSingle: {
            state = ReflectionHelper.field(-4483165608094412088L, reflectionOptionsTemplate).getBoolean(this) ? 1 : 0;
            if (reflectionOptionsTemplate < 0L || marker == null) {
              break checkSingle;
            }
            if (state == 0) {
              return null;
            }
            result = this;
            if (reflectionOptionsTemplate <= 0L) {
              break done;
            }
            if (marker == null) {
              break readField;
            }
            state = ((Object[])ReflectionHelper.field(-4483121286964077958L, reflectionOptionsTemplate).get(result)).length;
          }

          if (state == 1) {
            return ((Object[])ReflectionHelper.field(-4483121286964077958L, reflectionOptionsTemplate).get(this))[0];
          }
          result = this;
        }

        result = ReflectionHelper.field(-4483121286964077958L, reflectionOptionsTemplate).get(result);
      }

      return (Object[])result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean applyMethod(String value, long methodTypeMask, String productCodeKey) {
    try {
      String marker = Configuration.marker();
      int result = ReflectionHelper.field(5467668515109797105L, methodTypeMask).getInt(this);
      if (marker == null) {
        return (result & 1) != 0;
      }
      if (result != 1 || value == null) {
        result = 1;
        return (result & 1) != 0;
      }

      result = ReflectionHelper.field(5467728030225309839L, methodTypeMask).getInt(this);
      if (marker == null) {
        return (result & 1) != 0;
      }
      if (result != 2) {
        result = 1;
        return (result & 1) != 0;
      }

      int matched;
      checked: {
        notMatched: {
          matched = value.equals(decodeString(-230289990 + -(char) -6402, 230289990 + (char) -8832, (int)methodTypeMask)) ? 1 : 0;
          if (marker == null) {
            break checked;
          }
          if (matched == 0) {
            break notMatched;
          }

          Object productCodeTarget = ReflectionHelper.field(5467846016193618771L, methodTypeMask).get(this);
          Object[] arguments = ReflectionHelper.args(productCodeKey);
          Method method = ReflectionHelper.method(5544880640915488234L, methodTypeMask);
          try {
            matched = ((Boolean)method.invoke(productCodeTarget, arguments)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (marker == null) {
            break checked;
          }
          if (matched == 0) {
            break notMatched;
          }

          ReflectionHelper.field(5471507290891245806L, methodTypeMask).setBoolean(this, true);
        }

        matched = 0;
      }

      int index = matched;
      do {
        if (index >= ((ReflectionTarget[])ReflectionHelper.field(5471440360423685889L, methodTypeMask).get(this)).length) {
          break;
        }

        skip: {
          Object[] targets;
          int slot;
          String stored;
          store: {
            useValue: {
              targets = (ReflectionTarget[])ReflectionHelper.field(5471440360423685889L, methodTypeMask).get(this);
              slot = index;
              stored = marker;
              if (methodTypeMask < 0L) {
                break store;
              }
              if (stored == null) {
                break useValue;
              }

              ReflectionTarget property = (ReflectionTarget)targets[slot];
              Object[] propertyArguments = ReflectionHelper.args(value);
              Method method = ReflectionHelper.method(5544880640915488234L, methodTypeMask);
              try {
                result = ((Boolean)method.invoke(property, propertyArguments)).booleanValue() ? 1 : 0;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (marker == null) {
                return (result & 1) != 0;
              }
              if (result == 0) {
                break skip;
              }

              targets = (Object[])ReflectionHelper.field(5471568659241701468L, methodTypeMask).get(this);
              slot = index;
            }

            stored = productCodeKey;
          }

          targets[slot] = stored;
        }

        ++index;
      } while (marker != null);

      result = 1;
      return (result & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean tryIncrement(String value, long methodTypeMask) {
    try {
      String marker = Configuration.marker();
      boolean equals = decodeString(-575528370 - 23226, 575528370 + (char) -26652, (int)methodTypeMask).equals(value);
      if (marker == null) {
        return equals;
      }
      if (!equals) {
        return false;
      }

      int valueIndex = ReflectionHelper.field(-6140544290197070376L, methodTypeMask).getInt(this) + 1;
      ReflectionHelper.field(-6140544290197070376L, methodTypeMask).setInt(this, valueIndex);
      return true;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean tryDecrement(long methodTypeMask, String value) {
    try {
      String marker = Configuration.marker();
      boolean equals = decodeString(-1839174240 - -(char) -30598, -1839174240 - -8808, (int)methodTypeMask).equals(value);
      if (marker == null) {
        return equals;
      }
      if (!equals) {
        return true;
      }

      int valueIndex = ReflectionHelper.field(-7258355247812105131L, methodTypeMask).getInt(this) - 1;
      ReflectionHelper.field(-7258355247812105131L, methodTypeMask).setInt(this, valueIndex);
      return true;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean enterScope(String value, long methodTypeMask) {
    try {
      String marker = Configuration.marker();
      rejected: {
        ProductPropertyInvoker target;
        readDepth: {
          target = this;
          if (methodTypeMask <= 0L || marker == null) {
            break readDepth;
          }
          int nextDepth = ReflectionHelper.field(-7240355674781093653L, methodTypeMask).getInt(target) + 1;
          ReflectionHelper.field(-7240355674781093653L, methodTypeMask).setInt(target, nextDepth);
          if (value != null) {
            break rejected;
          }
          target = this;
        }

        int currentDepth;
        int limit;
        compare: {
          currentDepth = ReflectionHelper.field(-7240278602359362411L, methodTypeMask).getInt(target);
          limit = 1;
          if (marker == null) {
            break compare;
          }
          if (currentDepth > limit) {
            break rejected;
          }

          currentDepth = ReflectionHelper.field(-7240355674781093653L, methodTypeMask).getInt(this);
          if (marker == null) {
            return currentDepth != 0;
          }
          limit = 2;
        }

        if (currentDepth <= limit) {
          return true;
        }
      }

      return false;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean exitScope(@Nullable String value, long methodTypeMask) {
    try {
      String marker = Configuration.marker();
      int result;
      int index;
      finished: {
        keepValues: {
          try {
            clear: {
              int start;
              checkLocked: {
                resetStart: {
                  if (value != null) {
                    break clear;
                  }
                  result = ReflectionHelper.field(5994061656922973247L, methodTypeMask).getInt(this);
                  if (marker == null) {
                    break finished;
                  }
                  if (result != 1) {
                    break clear;
                  }
                  result = ReflectionHelper.field(5994121189153093697L, methodTypeMask).getInt(this);
                  if (marker == null) {
                    break finished;
                  }
                  if (result != 2) {
                    break clear;
                  }
                  start = ReflectionHelper.field(5989948300689817632L, methodTypeMask).getBoolean(this) ? 1 : 0;
                  if (marker == null) {
                    break checkLocked;
                  }
                  if (start != 0) {
                    break keepValues;
                  }
                }

                start = 0;
              }

              index = start;
              clearLoop:
              while (index < ((Object[])ReflectionHelper.field(5990010081357924498L, methodTypeMask).get(this)).length) {
                ((Object[])ReflectionHelper.field(5990010081357924498L, methodTypeMask).get(this))[index] = null;
                ++index;
                while (true) {
                  String current = marker;
                  if (methodTypeMask >= 0L) {
                    if (current == null) {
                      return (index & 1) != 0;
                    }
                    current = marker;
                  }
                  if (current != null) {
                    continue clearLoop;
                  }
                  if (methodTypeMask >= 0L) {
                    break clearLoop;
                  }
                }
              }
            }

            result = 1;
            break finished;
          } catch (Throwable e) {
            int depthMask = ReflectionHelper.field(5994121189153093697L, methodTypeMask).getInt(this) - 1;
            ReflectionHelper.field(5994121189153093697L, methodTypeMask).setInt(this, depthMask);
            throw e;
          }
        }

        int depthMask = ReflectionHelper.field(5994121189153093697L, methodTypeMask).getInt(this) - 1;
        ReflectionHelper.field(5994121189153093697L, methodTypeMask).setInt(this, depthMask);
        return false;
      }

      index = result;
      int depthMask = ReflectionHelper.field(5994121189153093697L, methodTypeMask).getInt(this) - 1;
      ReflectionHelper.field(5994121189153093697L, methodTypeMask).setInt(this, depthMask);
      return (index & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static final String[] encoded;
  private static final String[] decoded;

  // Unpacks the encoded string table; each chunk is prefixed by its length.
  static {
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0004';
    int offset = -1;

    while (true) {
      ++offset;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
        case 0:
          key = 104;
          break;
        case 1:
          key = 65;
          break;
        case 2:
          key = 70;
          break;
        case 3:
          key = 4;
          break;
        case 4:
          key = 64;
          break;
        case 5:
          key = 70;
          break;
        default:
          key = 89;
          break;
        }

        chars[index] = (char)(chars[index] ^ (2 ^ key));
        ++index;
      } while (index < chars.length);

      strings[count++] = (new String(chars)).intern();
      if ((offset += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }

    encoded = strings;
    decoded = new String[3];
  }

  // Decodes the table entry selected by the arguments and caches the result.
  private static String decodeString(int selector, int seed, int key) {
    int index = (selector ^ key ^ 0x6915) & 0xffff;
    if (decoded[index] == null) {
      char[] chars = encoded[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
      case 0:
        shift = 193;
        break;
      case 1:
        shift = 7;
        break;
      case 2:
        shift = 220;
        break;
      case 3:
        shift = 36;
        break;
      case 4:
        shift = 185;
        break;
      case 5:
        shift = 197;
        break;
      case 6:
        shift = 96;
        break;
      case 7:
        shift = 201;
        break;
      case 8:
        shift = 62;
        break;
      case 9:
        shift = 113;
        break;
      case 10:
        shift = 203;
        break;
      case 11:
        shift = 206;
        break;
      case 12:
        shift = 146;
        break;
      case 13:
        shift = 181;
        break;
      case 14:
        shift = 64;
        break;
      case 15:
        shift = 31;
        break;
      case 16:
        shift = 131;
        break;
      case 17:
        shift = 57;
        break;
      case 18:
        shift = 63;
        break;
      case 19:
        shift = 186;
        break;
      case 20:
        shift = 218;
        break;
      case 21:
        shift = 34;
        break;
      case 22:
        shift = 25;
        break;
      case 23:
        shift = 39;
        break;
      case 24:
        shift = 176;
        break;
      case 25:
        shift = 88;
        break;
      case 26:
        shift = 255;
        break;
      case 27:
        shift = 237;
        break;
      case 28:
        shift = 78;
        break;
      case 29:
        shift = 240;
        break;
      case 30:
        shift = 171;
        break;
      case 31:
        shift = 33;
        break;
      case 32:
        shift = 161;
        break;
      case 33:
        shift = 27;
        break;
      case 34:
        shift = 182;
        break;
      case 35:
        shift = 253;
        break;
      case 36:
        shift = 247;
        break;
      case 37:
        shift = 73;
        break;
      case 38:
        shift = 92;
        break;
      case 39:
        shift = 2;
        break;
      case 40:
        shift = 1;
        break;
      case 41:
        shift = 213;
        break;
      case 42:
        shift = 174;
        break;
      case 43:
        shift = 219;
        break;
      case 44:
        shift = 6;
        break;
      case 45:
        shift = 116;
        break;
      case 46:
        shift = 100;
        break;
      case 47:
        shift = 170;
        break;
      case 48:
        shift = 59;
        break;
      case 49:
        shift = 163;
        break;
      case 50:
        shift = 125;
        break;
      case 51:
        shift = 30;
        break;
      case 52:
        shift = 157;
        break;
      case 53:
        shift = 69;
        break;
      case 54:
        shift = 8;
        break;
      case 55:
        shift = 169;
        break;
      case 56:
        shift = 241;
        break;
      case 57:
        shift = 204;
        break;
      case 58:
        shift = 12;
        break;
      case 59:
        shift = 209;
        break;
      case 60:
        shift = 202;
        break;
      case 61:
        shift = 152;
        break;
      case 62:
        shift = 184;
        break;
      case 63:
        shift = 94;
        break;
      case 64:
        shift = 222;
        break;
      case 65:
        shift = 189;
        break;
      case 66:
        shift = 28;
        break;
      case 67:
        shift = 76;
        break;
      case 68:
        shift = 51;
        break;
      case 69:
        shift = 60;
        break;
      case 70:
        shift = 248;
        break;
      case 71:
        shift = 223;
        break;
      case 72:
        shift = 252;
        break;
      case 73:
        shift = 65;
        break;
      case 74:
        shift = 79;
        break;
      case 75:
        shift = 35;
        break;
      case 76:
        shift = 173;
        break;
      case 77:
        shift = 162;
        break;
      case 78:
        shift = 226;
        break;
      case 79:
        shift = 45;
        break;
      case 80:
        shift = 178;
        break;
      case 81:
        shift = 85;
        break;
      case 82:
        shift = 168;
        break;
      case 83:
        shift = 234;
        break;
      case 84:
        shift = 140;
        break;
      case 85:
        shift = 183;
        break;
      case 86:
        shift = 245;
        break;
      case 87:
        shift = 102;
        break;
      case 88:
        shift = 16;
        break;
      case 89:
        shift = 254;
        break;
      case 90:
        shift = 228;
        break;
      case 91:
        shift = 196;
        break;
      case 92:
        shift = 42;
        break;
      case 93:
        shift = 137;
        break;
      case 94:
        shift = 56;
        break;
      case 95:
        shift = 180;
        break;
      case 96:
        shift = 14;
        break;
      case 97:
        shift = 244;
        break;
      case 98:
        shift = 22;
        break;
      case 99:
        shift = 114;
        break;
      case 100:
        shift = 105;
        break;
      case 101:
        shift = 143;
        break;
      case 102:
        shift = 48;
        break;
      case 103:
        shift = 236;
        break;
      case 104:
        shift = 58;
        break;
      case 105:
        shift = 158;
        break;
      case 106:
        shift = 155;
        break;
      case 107:
        shift = 10;
        break;
      case 108:
        shift = 123;
        break;
      case 109:
        shift = 165;
        break;
      case 110:
        shift = 15;
        break;
      case 111:
        shift = 130;
        break;
      case 112:
        shift = 115;
        break;
      case 113:
        shift = 18;
        break;
      case 114:
        shift = 242;
        break;
      case 115:
        shift = 122;
        break;
      case 116:
        shift = 32;
        break;
      case 117:
        shift = 151;
        break;
      case 118:
        shift = 97;
        break;
      case 119:
        shift = 53;
        break;
      case 120:
        shift = 243;
        break;
      case 121:
        shift = 208;
        break;
      case 122:
        shift = 77;
        break;
      case 123:
        shift = 93;
        break;
      case 124:
        shift = 21;
        break;
      case 125:
        shift = 187;
        break;
      case 126:
        shift = 89;
        break;
      case 127:
        shift = 177;
        break;
      case 128:
        shift = 221;
        break;
      case 129:
        shift = 128;
        break;
      case 130:
        shift = 4;
        break;
      case 131:
        shift = 224;
        break;
      case 132:
        shift = 239;
        break;
      case 133:
        shift = 38;
        break;
      case 134:
        shift = 104;
        break;
      case 135:
        shift = 207;
        break;
      case 136:
        shift = 141;
        break;
      case 137:
        shift = 99;
        break;
      case 138:
        shift = 246;
        break;
      case 139:
        shift = 129;
        break;
      case 140:
        shift = 108;
        break;
      case 141:
        shift = 230;
        break;
      case 142:
        shift = 217;
        break;
      case 143:
        shift = 80;
        break;
      case 144:
        shift = 191;
        break;
      case 145:
        shift = 190;
        break;
      case 146:
        shift = 49;
        break;
      case 147:
        shift = 127;
        break;
      case 148:
        shift = 149;
        break;
      case 149:
        shift = 119;
        break;
      case 150:
        shift = 40;
        break;
      case 151:
        shift = 75;
        break;
      case 152:
        shift = 214;
        break;
      case 153:
        shift = 139;
        break;
      case 154:
        shift = 86;
        break;
      case 155:
        shift = 9;
        break;
      case 156:
        shift = 133;
        break;
      case 157:
        shift = 117;
        break;
      case 158:
        shift = 66;
        break;
      case 159:
        shift = 11;
        break;
      case 160:
        shift = 26;
        break;
      case 161:
        shift = 188;
        break;
      case 162:
        shift = 111;
        break;
      case 163:
        shift = 211;
        break;
      case 164:
        shift = 238;
        break;
      case 165:
        shift = 3;
        break;
      case 166:
        shift = 200;
        break;
      case 167:
        shift = 43;
        break;
      case 168:
        shift = 37;
        break;
      case 169:
        shift = 132;
        break;
      case 170:
        shift = 251;
        break;
      case 171:
        shift = 153;
        break;
      case 172:
        shift = 0;
        break;
      case 173:
        shift = 167;
        break;
      case 174:
        shift = 192;
        break;
      case 175:
        shift = 175;
        break;
      case 176:
        shift = 83;
        break;
      case 177:
        shift = 87;
        break;
      case 178:
        shift = 249;
        break;
      case 179:
        shift = 47;
        break;
      case 180:
        shift = 95;
        break;
      case 181:
        shift = 120;
        break;
      case 182:
        shift = 172;
        break;
      case 183:
        shift = 150;
        break;
      case 184:
        shift = 107;
        break;
      case 185:
        shift = 194;
        break;
      case 186:
        shift = 154;
        break;
      case 187:
        shift = 135;
        break;
      case 188:
        shift = 24;
        break;
      case 189:
        shift = 210;
        break;
      case 190:
        shift = 23;
        break;
      case 191:
        shift = 71;
        break;
      case 192:
        shift = 67;
        break;
      case 193:
        shift = 20;
        break;
      case 194:
        shift = 164;
        break;
      case 195:
        shift = 101;
        break;
      case 196:
        shift = 229;
        break;
      case 197:
        shift = 216;
        break;
      case 198:
        shift = 44;
        break;
      case 199:
        shift = 29;
        break;
      case 200:
        shift = 61;
        break;
      case 201:
        shift = 81;
        break;
      case 202:
        shift = 13;
        break;
      case 203:
        shift = 205;
        break;
      case 204:
        shift = 98;
        break;
      case 205:
        shift = 145;
        break;
      case 206:
        shift = 91;
        break;
      case 207:
        shift = 233;
        break;
      case 208:
        shift = 74;
        break;
      case 209:
        shift = 17;
        break;
      case 210:
        shift = 148;
        break;
      case 211:
        shift = 225;
        break;
      case 212:
        shift = 106;
        break;
      case 213:
        shift = 126;
        break;
      case 214:
        shift = 159;
        break;
      case 215:
        shift = 90;
        break;
      case 216:
        shift = 179;
        break;
      case 217:
        shift = 109;
        break;
      case 218:
        shift = 215;
        break;
      case 219:
        shift = 160;
        break;
      case 220:
        shift = 118;
        break;
      case 221:
        shift = 198;
        break;
      case 222:
        shift = 103;
        break;
      case 223:
        shift = 55;
        break;
      case 224:
        shift = 121;
        break;
      case 225:
        shift = 112;
        break;
      case 226:
        shift = 46;
        break;
      case 227:
        shift = 52;
        break;
      case 228:
        shift = 142;
        break;
      case 229:
        shift = 19;
        break;
      case 230:
        shift = 156;
        break;
      case 231:
        shift = 110;
        break;
      case 232:
        shift = 68;
        break;
      case 233:
        shift = 124;
        break;
      case 234:
        shift = 195;
        break;
      case 235:
        shift = 134;
        break;
      case 236:
        shift = 84;
        break;
      case 237:
        shift = 5;
        break;
      case 238:
        shift = 72;
        break;
      case 239:
        shift = 147;
        break;
      case 240:
        shift = 199;
        break;
      case 241:
        shift = 166;
        break;
      case 242:
        shift = 231;
        break;
      case 243:
        shift = 136;
        break;
      case 244:
        shift = 232;
        break;
      case 245:
        shift = 250;
        break;
      case 246:
        shift = 138;
        break;
      case 247:
        shift = 235;
        break;
      case 248:
        shift = 54;
        break;
      case 249:
        shift = 82;
        break;
      case 250:
        shift = 227;
        break;
      case 251:
        shift = 144;
        break;
      case 252:
        shift = 212;
        break;
      case 253:
        shift = 70;
        break;
      case 254:
        shift = 50;
        break;
      default:
        shift = 41;
        break;
      }

      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int position = 0; position < chars.length; ++position) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      decoded[index] = (new String(chars)).intern();
    }

    return decoded[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
