package com.intellij.cwm.plugin.common.control

import com.intellij.cwm.plugin.common.TestSessionUserManager
import org.junit.Assert.fail
import org.junit.Test

class UserCirclesTest {
  // the user circles' file unpacks its string table when it loads; the table is empty here, so it fails to load
  @Test
  fun userCirclesFailToLoadWithoutTheirStrings() {
    val manager = TestSessionUserManager.open().second
    try {
      getUserCountForUserPane(manager)
      fail("the user circles' string table is empty")
    }
    catch (e: LinkageError) {
    }
  }
}
