/*
 * Forwards proxy calls to a DateFormatUtil method that takes one Date, and the name of that method
 * is rebuilt when the class loads. Each call looks that method up by name. It then passes the
 * method, together with the converted call arguments, to a second method that ReflectionHelper
 * resolves from two numeric keys.
 */
package com.intellij.ide.proxy;

import com.intellij.util.text.DateFormatUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

final class DateFormatHandler implements InvocationHandler {
    public static final DateFormatHandler INSTANCE;
    private final static String dateMethodName;

    static {
        // Decodes the name of the DateFormatUtil method in place.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int salt = 62;
        boolean decodeNext = length <= 1;
        String name;
        while (true) {
            if (decodeNext) {
                int key;
                // The keys repeat every seven positions, and each character is XORed with the salt
                // combined with the key for its position.
                switch (index % 7) {
                    case 0:
                        key = 67;
                        break;
                    case 1:
                        key = 48;
                        break;
                    case 2:
                        key = 60;
                        break;
                    case 3:
                        key = 39;
                        break;
                    case 4:
                        key = 78;
                        break;
                    case 5:
                        key = 52;
                        break;
                    default:
                        key = 77;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (salt ^ key));
                index++;
                decodeNext = false;
                continue;
            }
            if (length <= index) {
                name = new String(chars).intern();
                break;
            }
            decodeNext = true;
        }
        dateMethodName = name;
        // INSTANCE is created only after dateMethodName is set, so no caller can reach it before
        // the name is ready.
        INSTANCE = new DateFormatHandler();
    }

    private DateFormatHandler() {
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        long fieldName = 55937426157820L;

        // The lookup is repeated on every call and throws NoSuchMethodException unless a declared
        // method with this name takes exactly one Date.
        Method targetMethod = DateFormatUtil.class.getDeclaredMethod(dateMethodName, Date.class);
        Object[] targetArgs = ReflectionHelper.toArguments(null, args);

        Method targetMethod2 = ReflectionHelper.getMethod(8270876391050993144L, fieldName);
        try {
            // The resolved DateFormatUtil method is the receiver of this call, not one of its
            // arguments.
            return (Object) targetMethod2.invoke(targetMethod, targetArgs);
        } catch (InvocationTargetException e) {
            // Rethrows the exception the target itself threw instead of the reflective wrapper.
            throw e.getTargetException();
        }
    }
}
