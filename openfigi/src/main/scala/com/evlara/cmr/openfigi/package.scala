/*
 * Adds a method to the client's QueryBuilder through an implicit class: it runs the query, turns
 * each result entry's beans into FlatData rows, and returns them as a Spark Dataset. A DataEntry
 * becomes a row whose error field is null. Any other bean becomes a row where only the error is
 * set. The query and flattening are timed with a JaMON monitor, and the result is printed and
 * logged.
 */
package com.evlara.cmr

import com.evlara.coherent.data.adapter.openfigi.client.core.builders.QueryBuilder
import com.evlara.coherent.data.adapter.openfigi.client.core.domain.Data
import org.apache.spark.sql.Dataset
import org.apache.spark.sql.SparkSession
import com.jamonapi.MonitorFactory
import scala.collection.JavaConversions._
import com.evlara.coherent.data.model.core.domain.SerializableBean
import com.evlara.coherent.data.adapter.openfigi.client.core.domain.DataEntry
import com.evlara.coherent.data.adapter.openfigi.client.core.domain.ErrorEntry
import scala.collection.mutable.MutableList
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import com.evlara.cmr.common.QueryBuilderDecorator

/**
 * Provides a decorator for the QueryBuilder used by the Open FIGI client JAR file to execute queries and return results
 * in different formats.
 *
 */
package object openfigi {

  implicit class OpenFIGIQueryBuilderDecorator (queryBuilder : QueryBuilder) extends QueryBuilderDecorator [Data] {

    final private val log : Logger = LoggerFactory.getLogger (classOf[OpenFIGIQueryBuilderDecorator])

    private def toFlatData (dataEntry : DataEntry) =
      FlatData (dataEntry.getFigi (), dataEntry.getName (), dataEntry.getTicker (), dataEntry.getExchangeCode (),
        dataEntry.getCompositeFIGI (), dataEntry.getUniqueID (), dataEntry.getSecurityType (),
        dataEntry.getMarketSector (), dataEntry.getShareClassFIGI (), dataEntry.getUniqueIDForFutureOption (),
        null)

    private def toFlatData (errorEntry: ErrorEntry) =
      FlatData (null, null, null, null, null, null, null, null, null, null, errorEntry.getError ())

    private def toFlatData (serializableBeans : java.util.List[SerializableBean]) : MutableList[FlatData] = {

      val result : MutableList[FlatData] = MutableList ()

      for (serializableBean <- serializableBeans) {

        // Anything that is not a DataEntry is treated as an ErrorEntry.
        serializableBean match {
          case dataEntry: DataEntry => result += toFlatData (dataEntry)
          // A bean that is neither a DataEntry nor an ErrorEntry makes this cast throw
          // ClassCastException, which ends the whole conversion.
          case _ => result += toFlatData (serializableBean.asInstanceOf[ErrorEntry])
        }
      }

      result
    }

   /**
     * Transform the result of this query into a Dataset[FlatData].
     */
    def doGetAsDataDataset (spark: SparkSession) : Dataset[FlatData] = {

      import spark.implicits._

      val monitor = MonitorFactory.start ("openFIGIClient.doGetAsDataDataset")

      val flatDataList: MutableList[FlatData] = MutableList ()

      // The query runs inside the monitor's start/stop window, so the logged time covers the call
      // and the flattening but not building the Dataset.
      val data = queryBuilder.doGetAsData ()

      for (entry <- data.getEntries ()) {

        // One entry can hold several beans, and they are added in response order. For example,
        // entries with 2 and 1 beans give 3 rows.
        flatDataList ++= toFlatData (entry)
      }

      monitor.stop

      val message = s"Method performance: ${monitor}"

      com.evlara.cmr.printAndLog (message)

      // The encoder comes from spark.implicits imported above. The Dataset is built from a
      // collection held locally on the driver.
      flatDataList.toDS
    }
  }
}
