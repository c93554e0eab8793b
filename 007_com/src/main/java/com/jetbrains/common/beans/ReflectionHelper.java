package com.jetbrains.common.beans;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.jetbrains.codeWithMe.model.ReflectionTable;
import org.jetbrains.annotations.Nullable;

public class ReflectionHelper {
    private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertyCache;
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;

    private static Set<String> hiddenNames;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        try {
            long key = 39962856692426L;
            String[] strings = new String[10];
            int count = 0;
            String data = "";
            int dataLength = "".length();
            int chunkLength = '\u0016';
            int position = -1;
            int mask = 85;
            boolean lastBlock = false;
            // each chunk is prefixed by its length; the second block is read with another mask
            while (true) {
                position++;
                char[] chars = data.substring(position, position + chunkLength).toCharArray();
                int i = 0;
                do {
                    int salt;
                    switch (i % 7) {
                        case 0:
                            salt = 64;
                            break;
                        case 1:
                            salt = 123;
                            break;
                        case 2:
                            salt = 43;
                            break;
                        case 3:
                            salt = 80;
                            break;
                        case 4:
                            salt = 86;
                            break;
                        case 5:
                            salt = 35;
                            break;
                        default:
                            salt = 115;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ (mask ^ salt));
                    i++;
                } while (i < chars.length);
                strings[count++] = new String(chars).intern();
                if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue;
                }
                if (lastBlock) {
                    break;
                }
                data = "";
                dataLength = "".length();
                chunkLength = '\u0007';
                position = -1;
                mask = 69;
                lastBlock = true;
            }
            encodedStrings = strings;
            decodedStrings = new String[10];
            propertyCache = new ConcurrentHashMap<>();
            handleCache = new ConcurrentHashMap<>();
            Set<String> names = new HashSet<>(Arrays.asList(new String[]{decodeString(-1814008800 - -7035,
                    1814008800 - 17864, (int) key),
                    decodeString(-1814008800 - -7034, -1814008800 - -(char) -27722, (int) key),
                    decodeString(-1814008800 - -7033, 1814008800 - 11165, (int) key),
                    decodeString(-1814008800 - -7032, 1814008800 - 27089, (int) key),
                    decodeString(-1814008800 - -7031, -1814008800 - -13604, (int) key),
                    decodeString(-1814008800 - -7030, -1814008800 - -13217, (int) key)}));
            ReflectionTable.field(-7375751679985327260L, key).set(null, names);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static boolean isExcluded(long cryptoId, String propertyName) {
        try {
            return ((Set) ReflectionTable.field(1323042352404654236L, cryptoId).get(null)).contains(propertyName);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static List findProperties(long cryptoId, Class cls) {
        try {
            long collectKey = cryptoId ^ 0x61e0d9fc6328L;
            boolean flag = ControlFlags.isActive();
            List properties = (List) ((ConcurrentHashMap) ReflectionTable.field(-7760747865954776506L, cryptoId)
                    .get(null)).get(cls);
            if (flag || properties != null) {
                return properties;
            }
            List collected;
            try {
                collected = (List) ReflectionTable.method(-7760642047946266890L, cryptoId)
                        .invoke(null, ReflectionTable.args(collectKey, cls));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((ConcurrentHashMap) ReflectionTable.field(-7760747865954776506L, cryptoId).get(null)).put(cls, collected);
            return collected;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static List collectProperties(long cryptoId, Class cls) {
        try {
            long excludeKey = cryptoId ^ 0x58bca5de538L;
            long propertyKey = cryptoId ^ 0x116efd2490c7L;
            boolean flag = ControlFlags.isActive();
            try {
                ArrayList methods = new ArrayList<>();
                PropertyDescriptor[] descriptors = Introspector.getBeanInfo(cls).getPropertyDescriptors();
                int index = 0;
                do {
                    if (index >= descriptors.length) {
                        return methods;
                    }
                    PropertyDescriptor pd = descriptors[index];
                    String name = pd.getName();
                    boolean excluded;
                    try {
                        excluded = (Boolean) ReflectionTable.method(-620201701594703820L, cryptoId)
                                .invoke(null, ReflectionTable.args(excludeKey, name));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!flag) {
                        if (!excluded) {
                            methods.add(new PropertyInfo(name, pd.getPropertyType(), propertyKey, pd.getReadMethod(),
                                    pd.getWriteMethod()));
                        } else if (cryptoId < 0L) {
                            continue;
                        }
                    }
                    index++;
                } while (!flag);
                return methods;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    private static MethodHandle findHandle(Class cls, long cryptoId) throws NoSuchMethodException, IllegalAccessException {
        try {
            boolean flag = ControlFlags.isActive();
            Object cache = (ConcurrentHashMap) ReflectionTable.field(-1471679353025065890L, cryptoId).get(null);
            if (cryptoId <= 0L) {
                return (MethodHandle) cache;
            }
            if (!flag) {
                if (!((ConcurrentHashMap) cache).containsKey(cls)) {
                    MethodHandles.Lookup lookup;
                    try {
                        lookup = (MethodHandles.Lookup) ReflectionTable.method(-1555013823816441015L, cryptoId)
                                .invoke(null, ReflectionTable.noArgs());
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        String methodName = decodeString(-945801120 - -(char) -17075, 945801120 - 24637, (int) cryptoId);
                        Object methodType;
                        try {
                            methodType = ReflectionTable.method(-1471591946959780133L, cryptoId)
                                    .invoke(null, ReflectionTable.args(String.class, String.class, new Class[]{}));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        MethodHandle methodHandle;
                        try {
                            methodHandle = (MethodHandle) ReflectionTable.method(-1471495400348208472L, cryptoId)
                                    .invoke(lookup, ReflectionTable.args(cls, methodName, methodType));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ((ConcurrentHashMap) ReflectionTable.field(-1471679353025065890L, cryptoId).get(null))
                                .put(cls, methodHandle);
                        return methodHandle;
                    } catch (ReflectiveOperationException e) {
                        return null;
                    }
                }
                cache = (ConcurrentHashMap) ReflectionTable.field(-1471679353025065890L, cryptoId).get(null);
            }
            return (MethodHandle) ((ConcurrentHashMap) cache).get(cls);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String describe(byte keyPrefix, Object bean, int depth, int describeFlags) {
        try {
            long cryptoId = (long) keyPrefix << 56 | (long) depth << 32 >>> 8 | (long) describeFlags << 40 >>> 40;
            long propertiesKey = cryptoId ^ 0x78487c990c22L;
            long nameKey = cryptoId ^ 0x3b104522f654L;
            int nameKeyHigh = (int) (nameKey >>> 56);
            int nameKeyMiddle = (int) (nameKey << 8 >>> 32);
            int nameKeyLow = (int) (nameKey << 40 >>> 40);
            long getterKey = cryptoId ^ 0x594e11327b08L;
            int getterKeyHigh = (int) (getterKey >>> 56);
            int getterKeyMiddle = (int) (getterKey << 8 >>> 32);
            int getterKeyLow = (int) (getterKey << 40 >>> 40);
            long handleKey = cryptoId ^ 0x78cfac6373f8L;
            StringBuilder sb = new StringBuilder();
            boolean flag = ControlFlags.isEnabled();
            Class cls = bean.getClass();
            sb.append(cls.getSimpleName());
            sb.append("");
            boolean first = true;
            List properties;
            try {
                properties = (List) ReflectionTable.method(-7463544036974876680L, cryptoId)
                        .invoke(null, ReflectionTable.args(propertiesKey, cls));
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Iterator iterator = properties.iterator();
            while (iterator.hasNext()) {
                PropertyInfo property = (PropertyInfo) iterator.next();
                try {
                    String name;
                    try {
                        name = (String) ReflectionTable.method(-7463343170016124864L, cryptoId)
                                .invoke(property, ReflectionTable.args((byte) nameKeyHigh, nameKeyMiddle, nameKeyLow));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Method method;
                    try {
                        method = (Method) ReflectionTable.method(-7463414651851539134L, cryptoId)
                                .invoke(property, ReflectionTable.args((byte) getterKeyHigh, getterKeyMiddle, getterKeyLow));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object value;
                    try {
                        value = ReflectionTable.method(-7407172293825415676L, cryptoId)
                                .invoke(method, ReflectionTable.args(bean, new Object[0]));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!flag) {
                        break;
                    }
                    Annotation ignore;
                    try {
                        ignore = (Annotation) ReflectionTable.method(-7463177912055345679L, cryptoId)
                                .invoke(method, ReflectionTable.args(DescribeIgnore.class));
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    String valuePresentation;
                    boolean handled = false;
                    if (describeFlags > 0 && ignore == null) {
                        MethodHandle typedProxy;
                        try {
                            typedProxy = (MethodHandle) ReflectionTable.method(-7463251125946405554L, cryptoId)
                                    .invoke(null, ReflectionTable.args(cls, handleKey));
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (typedProxy != null) {
                            Object bound;
                            try {
                                bound = ReflectionTable.method(-7463045496670067696L, cryptoId)
                                        .invoke(typedProxy, ReflectionTable.args(bean));
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object result;
                            try {
                                result = ReflectionTable.method(-7463167955679182611L, cryptoId)
                                        .invoke(bound, ReflectionTable.args(Arrays.asList(name, value)));
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            valuePresentation = (String) result;
                            handled = true;
                        } else {
                            valuePresentation = String.valueOf(value);
                        }
                    } else {
                        // ignored properties only show a placeholder when they have a value
                        Object checked = describeFlags > 0 ? value : ignore;
                        if (checked == null) {
                            valuePresentation = "";
                        } else {
                            valuePresentation = value.toString();
                            if (!valuePresentation.isEmpty()) {
                                valuePresentation = decodeString(1807979580 - 3560, 1807979580 - 1478, (int) cryptoId);
                            }
                        }
                    }

                    if (describeFlags <= 0 || (handled && depth < 0)) {
                        first = false;
                    } else if (depth >= 0) {
                        if (first) {
                            first = false;
                        } else {
                            sb.append(decodeString(1807979580 - 3557, -1807979580 - 13499, (int) cryptoId));
                        }
                    }
                    sb.append(name).append(decodeString(1807979580 - 3558, -1807979580 - 12880, (int) cryptoId))
                            .append(valuePresentation).append("");
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throw new RuntimeException(throwable);
                }
                if (!flag) {
                    break;
                }
            }
            sb.append("");
            return sb.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static String decodeString(int hash, int ord, int revision) {
        int hashCodeMask = 0x1d55;
        hash ^= (revision ^ hashCodeMask);
        hash &= 0xffff;

        if (decodedStrings[hash] == null) {
            int key;
            char[] chars = encodedStrings[hash].toCharArray();
            switch (chars[0] & 0xff) {
                case 0:
                    key = 250;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 66;
                    break;
                case 4:
                    key = 176;
                    break;
                case 5:
                    key = 105;
                    break;
                case 6:
                    key = 57;
                    break;
                case 7:
                    key = 80;
                    break;
                case 8:
                    key = 206;
                    break;
                case 9:
                    key = 124;
                    break;
                case 10:
                    key = 76;
                    break;
                case 11:
                    key = 109;
                    break;
                case 12:
                    key = 4;
                    break;
                case 13:
                    key = 217;
                    break;
                case 14:
                    key = 155;
                    break;
                case 15:
                    key = 74;
                    break;
                case 16:
                    key = 174;
                    break;
                case 17:
                    key = 181;
                    break;
                case 18:
                    key = 163;
                    break;
                case 19:
                    key = 127;
                    break;
                case 20:
                    key = 91;
                    break;
                case 21:
                    key = 50;
                    break;
                case 22:
                    key = 95;
                    break;
                case 23:
                    key = 0;
                    break;
                case 24:
                    key = 20;
                    break;
                case 25:
                    key = 213;
                    break;
                case 26:
                    key = 161;
                    break;
                case 27:
                    key = 82;
                    break;
                case 28:
                    key = 199;
                    break;
                case 29:
                    key = 125;
                    break;
                case 30:
                    key = 145;
                    break;
                case 31:
                    key = 1;
                    break;
                case 32:
                    key = 93;
                    break;
                case 33:
                    key = 162;
                    break;
                case 34:
                    key = 166;
                    break;
                case 35:
                    key = 73;
                    break;
                case 36:
                    key = 187;
                    break;
                case 37:
                    key = 201;
                    break;
                case 38:
                    key = 160;
                    break;
                case 39:
                    key = 182;
                    break;
                case 40:
                    key = 98;
                    break;
                case 41:
                    key = 244;
                    break;
                case 42:
                    key = 235;
                    break;
                case 43:
                    key = 60;
                    break;
                case 44:
                    key = 218;
                    break;
                case 45:
                    key = 222;
                    break;
                case 46:
                    key = 132;
                    break;
                case 47:
                    key = 246;
                    break;
                case 48:
                    key = 239;
                    break;
                case 49:
                    key = 42;
                    break;
                case 50:
                    key = 56;
                    break;
                case 51:
                    key = 52;
                    break;
                case 52:
                    key = 90;
                    break;
                case 53:
                    key = 178;
                    break;
                case 54:
                    key = 227;
                    break;
                case 55:
                    key = 214;
                    break;
                case 56:
                    key = 37;
                    break;
                case 57:
                    key = 32;
                    break;
                case 58:
                    key = 79;
                    break;
                case 59:
                    key = 59;
                    break;
                case 60:
                    key = 46;
                    break;
                case 61:
                    key = 237;
                    break;
                case 62:
                    key = 191;
                    break;
                case 63:
                    key = 111;
                    break;
                case 64:
                    key = 159;
                    break;
                case 65:
                    key = 245;
                    break;
                case 66:
                    key = 36;
                    break;
                case 67:
                    key = 108;
                    break;
                case 68:
                    key = 89;
                    break;
                case 69:
                    key = 177;
                    break;
                case 70:
                    key = 116;
                    break;
                case 71:
                    key = 169;
                    break;
                case 72:
                    key = 11;
                    break;
                case 73:
                    key = 212;
                    break;
                case 74:
                    key = 195;
                    break;
                case 75:
                    key = 189;
                    break;
                case 76:
                    key = 21;
                    break;
                case 77:
                    key = 122;
                    break;
                case 78:
                    key = 137;
                    break;
                case 79:
                    key = 254;
                    break;
                case 80:
                    key = 223;
                    break;
                case 81:
                    key = 78;
                    break;
                case 82:
                    key = 144;
                    break;
                case 83:
                    key = 233;
                    break;
                case 84:
                    key = 87;
                    break;
                case 85:
                    key = 251;
                    break;
                case 86:
                    key = 232;
                    break;
                case 87:
                    key = 168;
                    break;
                case 88:
                    key = 48;
                    break;
                case 89:
                    key = 185;
                    break;
                case 90:
                    key = 41;
                    break;
                case 91:
                    key = 140;
                    break;
                case 92:
                    key = 230;
                    break;
                case 93:
                    key = 198;
                    break;
                case 94:
                    key = 8;
                    break;
                case 95:
                    key = 143;
                    break;
                case 96:
                    key = 142;
                    break;
                case 97:
                    key = 107;
                    break;
                case 98:
                    key = 72;
                    break;
                case 99:
                    key = 85;
                    break;
                case 100:
                    key = 248;
                    break;
                case 101:
                    key = 97;
                    break;
                case 102:
                    key = 170;
                    break;
                case 103:
                    key = 141;
                    break;
                case 104:
                    key = 204;
                    break;
                case 105:
                    key = 165;
                    break;
                case 106:
                    key = 209;
                    break;
                case 107:
                    key = 120;
                    break;
                case 108:
                    key = 208;
                    break;
                case 109:
                    key = 28;
                    break;
                case 110:
                    key = 31;
                    break;
                case 111:
                    key = 219;
                    break;
                case 112:
                    key = 19;
                    break;
                case 113:
                    key = 7;
                    break;
                case 114:
                    key = 236;
                    break;
                case 115:
                    key = 183;
                    break;
                case 116:
                    key = 121;
                    break;
                case 117:
                    key = 146;
                    break;
                case 118:
                    key = 44;
                    break;
                case 119:
                    key = 184;
                    break;
                case 120:
                    key = 134;
                    break;
                case 121:
                    key = 186;
                    break;
                case 122:
                    key = 83;
                    break;
                case 123:
                    key = 64;
                    break;
                case 124:
                    key = 70;
                    break;
                case 125:
                    key = 3;
                    break;
                case 126:
                    key = 5;
                    break;
                case 127:
                    key = 40;
                    break;
                case 128:
                    key = 103;
                    break;
                case 129:
                    key = 242;
                    break;
                case 130:
                    key = 16;
                    break;
                case 131:
                    key = 54;
                    break;
                case 132:
                    key = 150;
                    break;
                case 133:
                    key = 10;
                    break;
                case 134:
                    key = 133;
                    break;
                case 135:
                    key = 43;
                    break;
                case 136:
                    key = 220;
                    break;
                case 137:
                    key = 203;
                    break;
                case 138:
                    key = 225;
                    break;
                case 139:
                    key = 247;
                    break;
                case 140:
                    key = 171;
                    break;
                case 141:
                    key = 240;
                    break;
                case 142:
                    key = 224;
                    break;
                case 143:
                    key = 112;
                    break;
                case 144:
                    key = 153;
                    break;
                case 145:
                    key = 229;
                    break;
                case 146:
                    key = 231;
                    break;
                case 147:
                    key = 69;
                    break;
                case 148:
                    key = 164;
                    break;
                case 149:
                    key = 49;
                    break;
                case 150:
                    key = 14;
                    break;
                case 151:
                    key = 253;
                    break;
                case 152:
                    key = 136;
                    break;
                case 153:
                    key = 35;
                    break;
                case 154:
                    key = 228;
                    break;
                case 155:
                    key = 119;
                    break;
                case 156:
                    key = 154;
                    break;
                case 157:
                    key = 17;
                    break;
                case 158:
                    key = 106;
                    break;
                case 159:
                    key = 55;
                    break;
                case 160:
                    key = 130;
                    break;
                case 161:
                    key = 61;
                    break;
                case 162:
                    key = 139;
                    break;
                case 163:
                    key = 193;
                    break;
                case 164:
                    key = 13;
                    break;
                case 165:
                    key = 23;
                    break;
                case 166:
                    key = 9;
                    break;
                case 167:
                    key = 22;
                    break;
                case 168:
                    key = 81;
                    break;
                case 169:
                    key = 51;
                    break;
                case 170:
                    key = 47;
                    break;
                case 171:
                    key = 12;
                    break;
                case 172:
                    key = 167;
                    break;
                case 173:
                    key = 149;
                    break;
                case 174:
                    key = 135;
                    break;
                case 175:
                    key = 192;
                    break;
                case 176:
                    key = 118;
                    break;
                case 177:
                    key = 205;
                    break;
                case 178:
                    key = 25;
                    break;
                case 179:
                    key = 100;
                    break;
                case 180:
                    key = 200;
                    break;
                case 181:
                    key = 147;
                    break;
                case 182:
                    key = 172;
                    break;
                case 183:
                    key = 38;
                    break;
                case 184:
                    key = 34;
                    break;
                case 185:
                    key = 252;
                    break;
                case 186:
                    key = 110;
                    break;
                case 187:
                    key = 58;
                    break;
                case 188:
                    key = 221;
                    break;
                case 189:
                    key = 126;
                    break;
                case 190:
                    key = 18;
                    break;
                case 191:
                    key = 207;
                    break;
                case 192:
                    key = 151;
                    break;
                case 193:
                    key = 86;
                    break;
                case 194:
                    key = 15;
                    break;
                case 195:
                    key = 211;
                    break;
                case 196:
                    key = 157;
                    break;
                case 197:
                    key = 158;
                    break;
                case 198:
                    key = 215;
                    break;
                case 199:
                    key = 26;
                    break;
                case 200:
                    key = 175;
                    break;
                case 201:
                    key = 179;
                    break;
                case 202:
                    key = 117;
                    break;
                case 203:
                    key = 29;
                    break;
                case 204:
                    key = 180;
                    break;
                case 205:
                    key = 2;
                    break;
                case 206:
                    key = 77;
                    break;
                case 207:
                    key = 63;
                    break;
                case 208:
                    key = 101;
                    break;
                case 209:
                    key = 75;
                    break;
                case 210:
                    key = 114;
                    break;
                case 211:
                    key = 104;
                    break;
                case 212:
                    key = 234;
                    break;
                case 213:
                    key = 113;
                    break;
                case 214:
                    key = 62;
                    break;
                case 215:
                    key = 210;
                    break;
                case 216:
                    key = 88;
                    break;
                case 217:
                    key = 173;
                    break;
                case 218:
                    key = 99;
                    break;
                case 219:
                    key = 148;
                    break;
                case 220:
                    key = 194;
                    break;
                case 221:
                    key = 249;
                    break;
                case 222:
                    key = 255;
                    break;
                case 223:
                    key = 102;
                    break;
                case 224:
                    key = 68;
                    break;
                case 225:
                    key = 216;
                    break;
                case 226:
                    key = 94;
                    break;
                case 227:
                    key = 96;
                    break;
                case 228:
                    key = 226;
                    break;
                case 229:
                    key = 129;
                    break;
                case 230:
                    key = 6;
                    break;
                case 231:
                    key = 188;
                    break;
                case 232:
                    key = 33;
                    break;
                case 233:
                    key = 27;
                    break;
                case 234:
                    key = 123;
                    break;
                case 235:
                    key = 131;
                    break;
                case 236:
                    key = 197;
                    break;
                case 237:
                    key = 39;
                    break;
                case 238:
                    key = 128;
                    break;
                case 239:
                    key = 84;
                    break;
                case 240:
                    key = 115;
                    break;
                case 241:
                    key = 53;
                    break;
                case 242:
                    key = 24;
                    break;
                case 243:
                    key = 196;
                    break;
                case 244:
                    key = 238;
                    break;
                case 245:
                    key = 156;
                    break;
                case 246:
                    key = 92;
                    break;
                case 247:
                    key = 241;
                    break;
                case 248:
                    key = 138;
                    break;
                case 249:
                    key = 152;
                    break;
                case 250:
                    key = 202;
                    break;
                case 251:
                    key = 45;
                    break;
                case 252:
                    key = 30;
                    break;
                case 253:
                    key = 190;
                    break;
                case 254:
                    key = 67;
                    break;
                default:
                    key = 243;
                    break;
            }
            int xor = revision ^ ord;
            int b1 = ((xor & 0xff) - key);
            if (b1 < 0) {
                b1 = (b1 + 256);
            }
            int b2 = (((xor & 0xffff) >>> 8) - key);
            if (b2 < 0) {
                b2 = (b2 + 256);
            }
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if ((i % 2) == 0) {
                    chars[i] = (char) (c ^ b1);
                    b1 = ((b1 >>> 3 | b1 << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ b2);
                    b2 = ((b2 >>> 3 | b2 << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[hash] = new String(chars).intern();
        }
        return decodedStrings[hash];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
