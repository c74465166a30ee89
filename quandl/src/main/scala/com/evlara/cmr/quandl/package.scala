/*
 * Adds implicit conversions that give the three Quandl query builders a doGetAsSeq method: it
 * fetches a response, turns it into a Scala sequence with a caller-supplied mapper, and times the
 * whole call with a JAMon monitor whose summary goes to printAndLog. The metadata and tables
 * variants pass the response and mapper on to the two-argument doGetAsSeq from
 * QueryBuilderDecorator. The time-series data variant walks the dataset rows itself. Importing
 * this package's members is what brings the conversions into scope.
 */
package com.evlara.cmr

import com.jamonapi.Monitor
import scala.collection.mutable.MutableList
import scala.collection.mutable.Seq
import com.evlara.quandl.client.core.builders.tables.{QueryBuilder => QuandlTablesQueryBuilder}
import com.evlara.quandl.client.core.builders.timeseries.data.{QueryBuilder => TimeSeriesDataQueryBuilder}
import com.evlara.quandl.client.core.builders.timeseries.metadata.{QueryBuilder => QuandlTimeSeriesMetadataQueryBuilder}
import scala.compat.java8.FunctionConverters._
import com.evlara.quandl.client.core.domain.timeseries.metadata.{QuandlResponse => TimeSeriesMetadataQuandlResponse}
import com.evlara.quandl.client.core.domain.tables.{QuandlResponse => TablesQuandlResponse}
import com.evlara.quandl.client.core.domain.timeseries.data.{QuandlResponse => TimeSeriesDataQuandlResponse, Data, Row => TimeSeriesDataRow}
import com.evlara.cmr.common.QueryBuilderDecorator
import com.jamonapi.MonitorFactory

/**
  * =Overview=
  *
  * Scala decorators for the Coherent Market Data (CMR) [[com.evlara.quandl.client.core.builders.QueryBuilder]]
  * implementations.
  *
  * In order to use these Scala decorators, simply import all implicits from this package into the current scope:
  *
  * import com.evlara.cmr.quandl._
  */
package object quandl {

  implicit class QuandlTimeSeriesMetadataQueryBuilderDecorator (queryBuilder : QuandlTimeSeriesMetadataQueryBuilder)
    extends QueryBuilderDecorator[TimeSeriesMetadataQuandlResponse] {

    def doGetAsSeq [T] (mapper : TimeSeriesMetadataQuandlResponse => Seq[T]) : Seq[T] = {

      // The monitor starts before the request, so the time it records covers both the remote fetch
      // and the mapping.
      val monitor : Monitor = MonitorFactory.start ("""com.evlara.cmr.quandl.QuandlTimeSeriesMetadataQueryBuilderDecorator.doGetAsSeq""")

      val quandlResponse = queryBuilder.doGetAsQuandlResponse()

      val mutableResult = doGetAsSeq (quandlResponse, mapper)

      monitor.stop()

      // The monitor's string form carries its timing statistics, which are what get logged.
      val message = s"Method performance: ${monitor}"

      printAndLog (message)

      mutableResult
    }
  }

  implicit class QuandlTablesQueryBuilderDecorator (queryBuilder : QuandlTablesQueryBuilder)
    extends QueryBuilderDecorator[TablesQuandlResponse] {

    def doGetAsSeq [T] (mapper : TablesQuandlResponse => Seq[T]) : Seq[T] = {

    val monitor : Monitor = MonitorFactory.start ("""com.evlara.cmr.quandl.QuandlTablesQueryBuilderDecorator.doGetAsSeq""")

      val quandlResponse = queryBuilder.doGetAsQuandlResponse()

      val mutableResult = doGetAsSeq (quandlResponse, mapper)

      monitor.stop()

      val message = s"Method performance: ${monitor}"

      printAndLog (message)

      mutableResult
    }
  }

  implicit class QuandlTimeSeriesDataQueryBuilderDecorator (queryBuilder : TimeSeriesDataQueryBuilder)
    extends QueryBuilderDecorator[Data] {

    /**
     * Applies the mapper to each row in order and keeps only non-null results, so a mapper can
     * skip a row by returning null; for example, three rows whose second maps to null yield a
     * two-element list.
     */
    def doGetAsSeq [T] (data : Data, mapper : TimeSeriesDataRow => T) : MutableList[T] = {

      val result : MutableList[T] = MutableList()

      data.forEachRow (asJavaConsumer { row : TimeSeriesDataRow =>

        val next : T = mapper (row)

        // TODO: Come up with a better solution here:
        if (next != null)
          result += next
      })

      result
    }

    def doGetAsSeq [T] (mapper : TimeSeriesDataRow => T) : MutableList[T] = {

      // Reaches from the response through its dataset to the row data that the overload above
      // iterates.
      def data (quandlResponse : TimeSeriesDataQuandlResponse) : Data =
        quandlResponse.getDatasetData().getData()

      val monitor : Monitor = MonitorFactory.start ("""com.evlara.cmr.quandl.QuandlTimeSeriesDataQueryBuilderDecorator.doGetAsSeq""")

      val quandlResponse = queryBuilder.doGetAsQuandlResponse()

      // Passing two arguments selects the row-walking overload rather than this one.
      val result = doGetAsSeq (data (quandlResponse), mapper)

      monitor.stop()

      val message = s"Method performance: ${monitor}"

      printAndLog (message)

      result
    }
  }
}
