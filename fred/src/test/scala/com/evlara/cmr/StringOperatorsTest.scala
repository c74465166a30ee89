/*
 * Checks that the ? | operator picks the first branch for a non-null string and the fallback for
 * null, evaluating only the branch it picks.
 */
package com.evlara.cmr

import org.junit.Assert._
import org.junit.Test

import com.evlara.cmr.StringOperators._

class StringOperatorsTest {

  @Test def theFirstBranchForAStringAndTheFallbackForNullEachEvaluatedAlone () : Unit = {
    val name : String = " FRED "
    val none : String = null
    assertEquals ("FRED", name ? name.trim | { fail ("fallback evaluated"); "" })
    assertEquals ("fallback", none ? none.trim | "fallback")
  }
}
