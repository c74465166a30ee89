/*
 * Checks that QueryBuilderDecorator.doGetAsSeq returns the mapper's list for the given source. It
 * also checks that the method prints a JAMon timing, labelled with its full name and one hit,
 * between two separator lines.
 */
package com.evlara.cmr.common

import java.io.ByteArrayOutputStream

import scala.collection.mutable.MutableList

import org.junit.Assert._
import org.junit.Test

class QueryBuilderDecoratorTest {

  @Test def doGetAsSeqGivesTheMappersResultAndPrintsItsTimingBetweenSeparators () : Unit = {
    val out = new ByteArrayOutputStream ()
    val result = Console.withOut (out) {
      new QueryBuilderDecorator[String] {}.doGetAsSeq ("a,b", (source : String) => MutableList (source.split (",") : _*))
    }
    assertEquals (Seq ("a", "b"), result)
    assertTrue (out.toString, out.toString.matches (
      "(?s)-----\nMethod performance: JAMon Label=com.evlara.cmr.common.QueryBuilderDecorator.doGetAsSeq.*Hits=1.0.*\n-----\n"))
  }
}
