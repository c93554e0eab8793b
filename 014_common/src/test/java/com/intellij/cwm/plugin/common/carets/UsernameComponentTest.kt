package com.intellij.cwm.plugin.common.carets

import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.bob
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import org.junit.Assert.assertEquals
import org.junit.Test

class UsernameComponentTest {
  @Test
  fun labelShowsTheNameInTheUsersColours() {
    val label = UsernameComponent(RemoteCaret(RemoteCaret.Data(bob, 0)))
    val attributes = CodeWithMeColors.getMarkerAttributes(bob)
    assertEquals(" Bob ", label.text)
    assertEquals(attributes.backgroundColor, label.background)
    assertEquals(attributes.foregroundColor, label.foreground)
  }
}
