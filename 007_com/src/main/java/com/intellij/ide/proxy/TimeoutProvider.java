/*
 * Supplies a retry policy that never retries and reports a timeout read reflectively from a long
 * field of this instance.
 */
package com.intellij.ide.proxy;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import org.jetbrains.annotations.Nullable;

class TimeoutProvider implements RetryPolicy {
    /**
     * Holds the timeout passed to the constructor and is never reassigned.
     */
    final long tokenLookupTimeout;

    TimeoutProvider(long proxyTimeout) {
        tokenLookupTimeout = proxyTimeout;
    }

    @Override
    public boolean shouldRetry(@Nullable Object result, @Nullable Throwable error) {
        return false;
    }

    @Override
    public long getTimeout(long exceptionCode, boolean firstAttempt) {
        try {
            // The field is resolved from exceptionCode alone, so firstAttempt does not affect the
            // result.
            return ReflectionHelper.getField(-1172424223477524658L, exceptionCode).getLong(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
