/*
 * Gives one entry point to several data-source query builders and to documentation pages.
 * Constructing a CMR calls Main.initialize once and keeps the result in main. Every accessor asks
 * main for the object registered under a builder class each time it is called. The Quandl builders
 * are grouped under QuandlBeans, and Man opens reference pages in a desktop browser.
 */
package com.evlara.cmr.api.builders

import com.evlara.coherent.data.adapter.lei.client.core.builders.{
  QueryBuilder => LeiQueryBuilder
}

import com.evlara.fred.client.core.builders.{
  QueryBuilder => FredQueryBuilder
}

import com.evlara.coherent.data.adapter.openfigi.client.core.builders.{
  QueryBuilder => OpenFigiQueryBuilder
}

import com.evlara.quandl.client.core.builders.timeseries.data.{
  QueryBuilder => QuandlDataQueryBuilder
}

import com.evlara.quandl.client.core.builders.timeseries.metadata.{
  QueryBuilder => QuandlMetadataQueryBuilder
}

import com.evlara.quandl.client.core.builders.tables.{
  QueryBuilder => QuandlTablesQueryBuilder
}

import com.evlara.treasurydirect.client.core.builders.{
  QueryBuilder => TreasuryDirectQueryBuilder
}

import com.evlara.wb.client.core.builders.{
  QueryBuilder => WorldBankQueryBuilder
}

import com.evlara.cmr.api.boot.Main

import java.awt.{AWTError, Desktop}
import java.net.URI

import com.evlara.cmr.api.exceptions.GenericCMRRuntimeException

import org.slf4j.LoggerFactory

class CMR {

  private final val log = LoggerFactory.getLogger(classOf[CMR])

  /**
   * Each new CMR runs initialization again, and every accessor and inner class of that instance
   * shares this one result.
   */
  final val main = Main.initialize ()

  def lei () = main.getBean (classOf[LeiQueryBuilder])

  def fred () = main.getBean (classOf[FredQueryBuilder])

  def openFIGI () = main.getBean (classOf[OpenFigiQueryBuilder])

  def treasuryDirect () = main.getBean (classOf[TreasuryDirectQueryBuilder])

  def worldBank () = main.getBean (classOf[WorldBankQueryBuilder])

  /**
   * As an inner class it reads the enclosing CMR's main, so its lookups use the same initialized
   * context.
   */
  class QuandlBeans {

    def data () = main.getBean (classOf[QuandlDataQueryBuilder])

    def metadata () = main.getBean (classOf[QuandlMetadataQueryBuilder])

    def tables () = main.getBean (classOf[QuandlTablesQueryBuilder])
  }

  def quandl () = new QuandlBeans ()

  class Man {

    /**
     * new URI throws on malformed text before the desktop check runs.
     */
    private def openURI (uriText : String) = {

      val uri = new URI (uriText)

      val exceptionText = s"Unable to open the uri '${uri}'; note that this method can only be called when running Spark with a desktop UI. You can copy/paste the URI directly into a browser, however."

      // Without desktop support nothing is thrown: the URI is logged and printed so the user can
      // open it by hand.
      if (Desktop.isDesktopSupported ()) {
        try {
          Desktop.getDesktop ().browse(uri);
        } catch { 
          // Browse failures, AWTError or any other Throwable, surface as
          // GenericCMRRuntimeException carrying the same text with the original cause.
          case awte: AWTError =>
            throw new GenericCMRRuntimeException (exceptionText, awte)
          case t: Throwable =>
            throw new GenericCMRRuntimeException (exceptionText, t)
        }
      } else {
        val message = s"This method can only be called when running Spark on a desktop so if you're running this in a terminal window, please navigate to the following URI: ${uri}"
        log.error (message)
        println (message)
      }
    }

    def cmr () = openURI ("https://docs.example/wordpress/cmr?coordinates='com.evlara.cmr:api:2.0.3-RELEASE'")

    def java () = openURI ("https://docs.oracle.com/javase/")

    def scala () = openURI ("https://www.scala-lang.org/api/current/")

    def spark () = openURI ("https://spark.apache.org/docs/latest/")
  }

  def man () = new Man ()
}
