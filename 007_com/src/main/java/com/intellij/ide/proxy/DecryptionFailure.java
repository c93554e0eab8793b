package com.intellij.ide.proxy;

class DecryptionFailure extends CryptoException {
    private static final String errorMessage;
    static {
        // Decodes the obfuscated message.
        char[] chars = ""
                .toCharArray();
        int length = chars.length;
        int x = 0;
        do {
            chars[x] ^= 34;
            switch (x % 7) {
                case 0:
                    chars[x] ^= 76;
                    break;
                case 1:
                    chars[x] ^= 65;
                    break;
                case 2:
                    chars[x] ^= 83;
                    break;
                case 3:
                    chars[x] ^= 94;
                    break;
                case 4:
                    chars[x] ^= 95;
                    break;
                case 5:
                    chars[x] ^= 38;
                    break;
                case 6:
                default:
                    chars[x] ^= 50;
                    break;
            }
            x++;
        } while (x < length);
        errorMessage = new String(chars).intern();
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }
}
