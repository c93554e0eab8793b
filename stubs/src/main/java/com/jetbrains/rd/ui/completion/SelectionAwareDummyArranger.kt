// Stand-in for the rd UI library's SelectionAwareDummyArranger: keeps lookup items in the order the backend gives them.
package com.jetbrains.rd.ui.completion

class SelectionAwareDummyArranger
