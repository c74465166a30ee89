/*
 * Runs the CMR facade against answers written as JSON files in a temporary folder. The companion
 * object starts one local Spark session before any test instance exists, writes each service's
 * answer and sets the matching system property to its file URI. The class then calls each builder
 * through the imported implicit decorators and checks the flattened rows and the JAMon timing
 * lines that the methods print.
 */
package com.evlara.cmr.api.builders

import java.io.ByteArrayOutputStream
import java.nio.file.{Files, Path}

import scala.collection.JavaConversions._
import scala.collection.mutable.MutableList

import org.apache.spark.sql.SparkSession
import org.junit.Assert._
import org.junit.{AfterClass, BeforeClass, Test}

import com.evlara.cmr.fred._
import com.evlara.cmr.lei._
import com.evlara.cmr.openfigi._
import com.evlara.cmr.quandl._

/**
 * Runs each job through the builders that CMR hands out, on answers that it writes to files.
 */
object CMRTest {

  /**
   * Null until start runs. After that, the dataset methods that take an implicit SparkSession pick
   * it up through the import of CMRTest._.
   */
  implicit var spark : SparkSession = _

  val answers : Path = Files.createTempDirectory ("cmr")

  /**
   * Writes a service's answer and points the property, where one is named, at it.
   */
  def answer (property : String, name : String, json : String) : Unit = {
    // getBytes is called without a charset, so the answer is written in the platform's default
    // encoding.
    val file = Files.write (answers.resolve (name), json.getBytes)
    // A null property means the file is found through a folder URI set elsewhere, as FRED's is
    // below.
    if (property != null) System.setProperty (property, file.toUri.toString)
  }

  @BeforeClass def start () : Unit = {
    spark = SparkSession.builder ().master ("local[1]").config ("spark.ui.enabled", "false").getOrCreate ()
    spark.sparkContext.setLogLevel ("WARN")
    answer ("cmr.openfigi.uri", "openfigi.json",
      """{"entries": [[{"figi": "F1", "ticker": "IBM"}, {"figi": "F2", "ticker": "IBM"}], [{"error": "No identifier found."}]]}""")
    // FRED is pointed at the folder itself. Its answers are the categories.json, observations.json
    // and seriess.json files written next to one another.
    System.setProperty ("cmr.fred.uri", answers.toUri.toString)
    answer (null, "categories.json", """{"id": "125", "value": "v", "categoryList": [
      {"id": "13", "name": "U.S. Trade", "parentId": "125"}, {"id": "14", "name": "Exports", "parentId": "125"}]}""")
    answer (null, "observations.json", """{"realtimeStart": "2020-01-01", "realtimeEnd": "2020-12-31",
      "observationStart": "1929-01-01", "observationEnd": "9999-12-31", "units": "lin", "limit": 100000, "count": 2,
      "observationList": [{"realtimeStart": "2020-01-01", "realtimeEnd": "2020-12-31", "date": "1929-01-01", "value": 1065.9},
      {"realtimeStart": "2020-01-01", "realtimeEnd": "2020-12-31", "date": "1930-01-01", "value": null}]}""")
    // The first series is null, so the series test expects one row, GNPCA, from the two entries.
    answer (null, "seriess.json", """{"realtimeStart": "2020-01-01", "realtimeEnd": "2020-12-31", "limit": 10,
      "seriesList": [null, {"id": "GNPCA", "realtimeStart": "2020-01-01", "realtimeEnd": "2020-12-31", "observationStart": "1929-01-01",
      "observationEnd": "2019-01-01", "lastUpdated": "2020-03-26", "popularity": 12}]}""")
    val address = """{"type": "LegalAddress", "city": "Armonk", "country": "US"}"""
    val registration = """{"initialRegistrationDate": "2012-06-06", "registrationStatus": "ISSUED"}"""
    // L0 carries its registration at entry level and has no entity registration, while L1 is the
    // reverse. With two and one other addresses this gives 8 + 7 = 15 rows, the last being L1's
    // entity.registration.
    answer ("cmr.lei.uri", "lei.json", s"""{"entries": [
      {"lei": {"value": "L0"}, "registration": $registration, "entity": {"legalName": {"XMLLang": "en", "value": "IBM"},
       "legalAddress": $address, "headquartersAddress": $address, "otherAddresses": [$address, $address]}},
      {"lei": {"value": "L1"}, "entity": {"legalName": {"value": "SAP"}, "legalAddress": $address,
       "headquartersAddress": $address, "otherAddresses": [$address], "registration": $registration}}]}""")
    answer ("cmr.quandl.metadata.uri", "metadata.json", """{"dataset": {"databaseCode": "WIKI", "datasetCode": "FB", "name": "Facebook"}}""")
    answer ("cmr.quandl.tables.uri", "tables.json", """{"datatable": {"columns": ["ticker", "close"], "data": [["FB", 1.5], ["IBM", 2]]}}""")
    // The second row has a null price, which the data test maps to null and expects to be dropped.
    answer ("cmr.quandl.data.uri", "data.json", """{"datasetData": {"data": [["2017-01-03", 116.03], ["2017-01-04", null], ["2017-01-05", 120.67]]}}""")
  }

  @AfterClass def stop () : Unit = spark.stop ()

  /**
   * What the block printed to standard out.
   */
  def printed (block : => Unit) : String = {
    val out = new ByteArrayOutputStream ()
    Console.withOut (out) (block)
    out.toString
  }
}

class CMRTest {

  import CMRTest._

  /**
   * JUnit makes a new instance for each test after start has run, so the URI properties are
   * already set whenever this is constructed.
   */
  val cmr = new CMR ()

  @Test def openFIGIEntriesGiveOneRowPerBeanAndErrorRowsOnlyTheError () : Unit = {
    // A var, because it is assigned inside the by-name block that printed runs.
    var rows : Array[com.evlara.cmr.FlatData] = null
    val out = printed { rows = cmr.openFIGI ().doGetAsDataDataset (spark).collect () }
    // The error entry yields one row with only error filled. It comes after the two rows of the
    // first entry.
    assertEquals (Seq ("F1", "F2", null), rows.map (_.figi).toSeq)
    assertEquals (Seq ("IBM", "IBM", null), rows.map (_.ticker).toSeq)
    assertEquals (Seq (null, null, "No identifier found."), rows.map (_.error).toSeq)
    assertTrue (out, out.contains ("-----\nMethod performance: JAMon Label=openFIGIClient.doGetAsDataDataset"))
  }

  @Test def fredCategoriesCarryTheirParent () : Unit = {
    val rows = cmr.fred ().doGetAsCategoriesDataset.collect ()
    // Each category row repeats the parent's id 125 and value v.
    assertEquals (Seq (("125", "v", "13"), ("125", "v", "14")), rows.map (row => (row.categoriesId, row.categoriesValue, row.categoryId)).toSeq)
    assertEquals ("Exports", rows (1).categoryName)
  }

  @Test def fredObservationsCarryTheRequestAndKeepANullValueNull () : Unit = {
    var rows : Array[com.evlara.cmr.FlatObservations] = null
    val out = printed { rows = cmr.fred ().doGetAsObservationsDataset.collect () }
    // 1065.9 comes back as the string 1065.9 through asString. The JSON null stays an SQL null
    // rather than the text null.
    assertEquals (Seq ("1065.9", null), rows.map (_.observationValue).toSeq)
    assertEquals (Seq ("1929-01-01", "1930-01-01"), rows.map (_.observationDate.toString).toSeq)
    assertTrue (rows.forall (row => row.observationsUnits == "lin" && row.observationsLimit == 100000 && row.observationsCount == 2))
    // The answer has no offset, so the boxed field stays null.
    assertNull (rows (0).observationsOffset)
    assertTrue (out, out.contains ("Method performance: JAMon Label=doGetAsObservationsDataset"))
  }

  @Test def fredSeriessSkipANullSeries () : Unit = {
    val rows = cmr.fred ().doGetAsSeriessDataset.collect ()
    assertEquals (Seq ("GNPCA"), rows.map (_.seriesId).toSeq)
    // popularity is boxed, hence intValue for the comparison with 12.
    assertEquals (12, rows (0).seriesPopularity.intValue)
  }

  @Test def leiEntriesGiveTheirRowsInOrderAndLeaveMissingRegistrationsOut () : Unit = {
    var rows : Array[com.evlara.cmr.FlatLEIResponse] = null
    val out = printed { rows = cmr.lei ().doGetAsLEIResponseDataset.collect () }
    assertEquals (Seq ("[0]:leiEntry.lei", "[0]:leiEntry.entity.legalName", "[0]:leiEntry.entity.legalAddress",
      "[0]:leiEntry.entity.headquartersAddress", "[0]:leiEntry.entity.otherAddress[0]", "[0]:leiEntry.entity.otherAddress[1]",
      "[0]:leiEntry.entity", "[0]:leiEntry.registration", "[1]:leiEntry.lei", "[1]:leiEntry.entity.legalName",
      "[1]:leiEntry.entity.legalAddress", "[1]:leiEntry.entity.headquartersAddress", "[1]:leiEntry.entity.otherAddress[0]",
      "[1]:leiEntry.entity", "[1]:leiEntry.entity.registration"), rows.map (_.kind).toSeq)
    // Following the row order above, index 1 is entry 0's legal name and index 4 is its first
    // other address.
    assertEquals (Seq ("L0", "IBM", "Armonk"), Seq (rows (0).leiValue, rows (1).entityLegalNameValue, rows (4).entityAddressCity))
    // Index 14 is L1's entity.registration, which carries the shared registration's initial date.
    assertEquals ("2012-06-06", rows (14).registrationInitialRegistrationDate.toString)
    assertTrue (out, out.contains ("Method performance: JAMon Label=doGetAsLEIResponseDataset"))
  }

  @Test def quandlMetadataGoesThroughTheMapper () : Unit = {
    var names : Seq[String] = null
    // The metadata answer holds one dataset, so the mapper yields the single name WIKI/FB.
    val out = printed { names = cmr.quandl ().metadata ().doGetAsSeq (response =>
      MutableList (response.getDataset.getDatabaseCode + "/" + response.getDataset.getDatasetCode)) }
    assertEquals (Seq ("WIKI/FB"), names)
    assertTrue (out, out.contains ("QuandlTimeSeriesMetadataQueryBuilderDecorator.doGetAsSeq"))
  }

  @Test def quandlTablesGoThroughTheMapper () : Unit = {
    var tickers : Seq[AnyRef] = null
    // getData is a Java list of rows. The JavaConversions import lets map run on it, and get (0)
    // takes each row's ticker.
    val out = printed { tickers = cmr.quandl ().tables ().doGetAsSeq (response =>
      MutableList (response.getDatatable.getData.map (_.get (0)) : _*)) }
    assertEquals (Seq ("FB", "IBM"), tickers)
    assertTrue (out, out.contains ("QuandlTablesQueryBuilderDecorator.doGetAsSeq"))
  }

  @Test def quandlDataRowsMappedToNullAreDropped () : Unit = {
    val rows = cmr.quandl ().data ().doGetAsSeq (row => row.getValues.get (1))
    // Rows 2017-01-03 and 2017-01-05 keep their prices, and the middle row's null is dropped.
    assertEquals (Seq (116.03, 120.67), rows)
  }

  @Test def theFacadeHandsOutEveryBuilder () : Unit = {
    // No answers are written for these two builders, so only their presence is checked.
    assertNotNull (cmr.treasuryDirect ())
    assertNotNull (cmr.worldBank ())
  }

  @Test def manWithNoDesktopPrintsTheURI () : Unit = {
    // Without a desktop to open the page on, the man page's URI is expected on standard out
    // instead.
    assertTrue (printed (cmr.man ().cmr ()).contains ("URI: https://docs.example/wordpress/cmr?coordinates='com.evlara.cmr:api:2.0.3-RELEASE'"))
  }
}
