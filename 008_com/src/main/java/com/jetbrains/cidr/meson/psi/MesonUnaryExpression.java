/*
 * Unary expression node exposing one operand expression, which may be absent.
 */
package com.jetbrains.cidr.meson.psi;

import org.jetbrains.annotations.Nullable;

public interface MesonUnaryExpression extends MesonExpression {

    @Nullable
    MesonExpression getMesonExpression();

}
