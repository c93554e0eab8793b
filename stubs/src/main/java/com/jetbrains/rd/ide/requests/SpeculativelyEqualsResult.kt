// Stand-in for the rd client's result of comparing a speculated patch with the backend's.
package com.jetbrains.rd.ide.requests

enum class SpeculativelyEqualsResult { Equal, Equivalent, Different }
