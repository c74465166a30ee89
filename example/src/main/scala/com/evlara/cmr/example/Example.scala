/*
 * Sample program that points each service's URI property at a JSON answer file in the folder given
 * as its first argument. It then starts a local Spark session and prints what every builder
 * returns. That covers Spark datasets for OpenFIGI, FRED and LEI, lists from the three Quandl
 * mappers, the classes of the TreasuryDirect and World Bank builders, and the man page. All
 * properties are set before CMR is made.
 */
package com.evlara.cmr.example

import java.io.File

import scala.collection.JavaConversions._
import scala.collection.mutable.MutableList

import org.apache.spark.sql.SparkSession

import com.evlara.cmr.StringOperators._
import com.evlara.cmr.api.builders.CMR
import com.evlara.cmr.fred._
import com.evlara.cmr.lei._
import com.evlara.cmr.openfigi._
import com.evlara.cmr.quandl._

/**
 * Runs the library's jobs in a local Spark session, on the sample answers in the folder that it is given.
 */
object Example {

  def main (args : Array[String]) : Unit = {

    // getAbsoluteFile makes the URI absolute. For an existing folder, toURI ends in a slash, so
    // resolve places the file names inside it. A missing argument throws
    // ArrayIndexOutOfBoundsException.
    val answers = new File (args (0)).getAbsoluteFile.toURI

    for (service <- Seq ("openfigi", "lei", "quandl.data", "quandl.metadata", "quandl.tables"))
      // For example, quandl.data sets cmr.quandl.data.uri to the folder's quandl.data.json.
      System.setProperty (s"cmr.$service.uri", answers.resolve (s"$service.json").toString)
    // FRED gets a subfolder URI, with its trailing slash kept.
    System.setProperty ("cmr.fred.uri", answers.resolve ("fred/").toString)

    implicit val spark = SparkSession.builder ().master ("local[1]").config ("spark.ui.enabled", "false").getOrCreate ()
    spark.sparkContext.setLogLevel ("WARN")

    val cmr = new CMR ()

    cmr.openFIGI ().doGetAsDataDataset (spark).show ()
    cmr.fred ().doGetAsCategoriesDataset.show ()
    cmr.fred ().doGetAsObservationsDataset.select ("observationDate", "observationValue", "observationsUnits").show ()
    cmr.fred ().doGetAsSeriessDataset.select ("seriesId", "seriesTitle", "seriesFrequency", "seriesPopularity").show ()
    cmr.lei ().doGetAsLEIResponseDataset.select ("kind", "leiValue", "entityLegalNameValue", "entityAddressCity",
      "registrationRegistrationStatus").show (false)

    println (cmr.quandl ().metadata ().doGetAsSeq (response => MutableList (response.getDataset.getColumnNames : _*)))
    println (cmr.quandl ().tables ().doGetAsSeq (response =>
      MutableList (response.getDatatable.getData.map (row => row.mkString (" ")) : _*)))
    // The row with no closing price maps to null and is dropped.
    println (cmr.quandl ().data ().doGetAsSeq (row => if (row.getValues.get (1) == null) null else row.getValues.mkString (" ")))

    println (Seq (cmr.treasuryDirect (), cmr.worldBank ()).map (_.getClass.getName))
    cmr.man ().cmr ()

    val name : String = null
    // name is null, so the fallback no name is printed and name.trim never runs.
    println (name ? name.trim | "no name")

    spark.stop ()
  }
}
