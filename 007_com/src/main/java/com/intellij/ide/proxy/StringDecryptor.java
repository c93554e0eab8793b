package com.intellij.ide.proxy;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads fixed-position fields from an encoded string and checks it
 * through reflectively resolved methods.
 */
public final class StringDecryptor {

    private static final String datePattern;
    static {
        // Decodes the obfuscated date pattern.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int x = 0;
        do {
            chars[x] ^= 45;
            switch (x % 7) {
                case 0:
                    chars[x] ^= 83;
                    break;
                case 1:
                    chars[x] ^= 63;
                    break;
                case 2:
                    chars[x] ^= 76;
                    break;
                case 3:
                    chars[x] ^= 58;
                    break;
                case 4:
                    chars[x] ^= 109;
                    break;
                case 5:
                    chars[x] ^= 9;
                    break;
                case 6:
                default:
                    chars[x] ^= 72;
                    break;
            }
            x++;
        } while (x < length);
        datePattern = new String(chars).intern();
    }

    /**
     * Parses the two-digit number at the start of the string.  Returns -1
     * when the string is null, shorter than 20 characters or not numeric
     * there.  Without a probe value the string's length is returned.
     */
    public static int getDateLength(String wire, long digitSeed) {
        String probe = ConfigProbe.probe();
        if (wire == null) {
            return -1;
        }
        if (probe == null) {
            return wire.length();
        }
        try {
            return wire.length() >= 20 ? Integer.parseInt(wire, 0, 2, 10) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Parses the date at offsets 2..9 with the decoded date pattern.
     * Returns null when the string is null, too short or not parsable.
     */
    public static Date parseDate(String wire, long seed) {
        ConfigProbe.probe();
        if (wire == null || wire.length() < 20) {
            return null;
        }
        try {
            return new SimpleDateFormat(datePattern, Locale.ENGLISH).parse(wire.substring(2, 10));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the character at index 10, or '-' when the string is null or
     * shorter than 20 characters.  Without a probe value the string's
     * length is returned as a char.
     */
    public static char getCharAt10(byte bits, int count, int field, String wire) {
        long hi  = (long) bits << 56;
        long mid = (long) count << 32 >>> 8;
        long lo  = (long) field << 40 >>> 40;
        long digitKey = hi | mid | lo;
        String probe = ConfigProbe.probe();
        if (wire == null) {
            return (char) 45;
        }
        if (probe == null) {
            return (char) wire.length();
        }
        return wire.length() >= 20 ? wire.charAt(10) : (char) 45;
    }

    /**
     * Reads the character at index 12.
     * Same pattern as getCharAt10.
     */
    public static char getCharAt12(long digitKey, String wire) {
        String probe = ConfigProbe.probe();
        if (wire == null) {
            return (char) 45;
        }
        if (probe == null) {
            return (char) wire.length();
        }
        return wire.length() >= 20 ? wire.charAt(12) : (char) 45;
    }

    /**
     * Reads the character at index 20, or '-' when the string is null or
     * shorter than 21 characters.
     */
    public static char getCharAt20(String wire, long digitKey) {
        String probe = ConfigProbe.probe();
        if (wire == null) {
            return (char) 45;
        }
        if (probe == null) {
            return (char) wire.length();
        }
        return wire.length() >= 21 ? wire.charAt(20) : (char) 45;
    }

    /**
     * Checks the string through two reflectively resolved methods.
     * Returns the string when both checks pass, null otherwise.
     */
    public static String decryptString(byte hi, int mid, int lo, String wire) {
        try {
            long identity = (long) hi << 56 | (long) mid << 32 >>> 8 | (long) lo << 40 >>> 40;
            long maskA = identity ^ 0x449568d62020L;
            long maskB = identity ^ 0x3de8439b90afL;
            String probe = ConfigProbe.probe();
            Object value = wire;

            if (probe != null) {
                Object[] args = ReflectionHelper.buildArgs(value, maskA);
                Method method = ReflectionHelper.resolveMethod(-2994688671964099601L, identity);
                int result;
                try {
                    result = (Integer) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (result < 1) {
                    return null;
                }
            }
            if (mid >= 0) {
                if (probe == null) {
                    return wire;
                }
                Object[] args = ReflectionHelper.buildArgs(value, maskB);
                Method method = ReflectionHelper.resolveMethod(-3355484617244776328L, identity);
                try {
                    value = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Date date = (Date) value;
            if (date == null) {
                return null;
            }
            return wire;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
