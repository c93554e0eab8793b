// Stand-in for the protocol UI DSL's links and buttons: each runs its action while the lifetime lasts.
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime

fun link(text: String, lifetime: Lifetime, action: () -> Unit): BeLink = BeLink(text) { if (lifetime.isAlive) action() }

fun button(text: String, lifetime: Lifetime, action: () -> Unit): BeButton = BeButton(text) { if (lifetime.isAlive) action() }
