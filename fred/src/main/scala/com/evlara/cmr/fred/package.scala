/*
 * Adds Spark Dataset methods to the FRED query builder. Any QueryBuilder gains these methods
 * wherever this package object's implicit is in scope. Each public method runs the builder's
 * matching fetch (categories, observations or series) and flattens the returned container and its
 * elements into a list of case-class rows. The rows repeat the container-level fields on every
 * row. The list is then turned into a Dataset with the encoders from spark.implicits.
 */
package com.evlara.cmr

import scala.collection.mutable.MutableList

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import com.evlara.coherent.data.model.core.domain.SerializableBean

import com.evlara.fred.client.core.builders.QueryBuilder

import org.apache.spark.sql.Dataset

import org.apache.spark.sql.SparkSession

import com.jamonapi.MonitorFactory

import com.evlara.cmr.common.QueryBuilderDecorator

import scala.collection.JavaConversions._

/**
 * Decorates the FRED query builder with methods that return the results as Spark datasets.
 */
package object fred {

  /**
   * Copies the epoch-millisecond value into a java.sql.Date, a type Spark's encoders map to a date
   * column.
   */
  private def toSQLDate (date: java.util.Date) = {
    new java.sql.Date (date.getTime ());
  }

  /**
   * Returns null for a null field instead of throwing, so absent builder values become null string
   * columns; anything else becomes its toString text.
   */
  private def asString (obj: Object) = {

    if (obj == null) null
    else obj.toString
  }

  /**
   * Because the class is implicit, calling a *Dataset method on a plain QueryBuilder wraps it on
   * the fly.
   */
  implicit class FREDQueryBuilderDecorator (queryBuilder: QueryBuilder) extends QueryBuilderDecorator [SerializableBean] {

    private final val log: Logger = LoggerFactory.getLogger(classOf[FREDQueryBuilderDecorator])

    /**
     * Each category yields one row whose first two columns repeat the container's id and value.
     * For example, a container with 3 categories gives 3 rows sharing those two columns, and an
     * empty category list gives an empty Dataset.
     */
    private def doGetAsFlatCategories (): MutableList[FlatCategories] = {

      val categories = queryBuilder.doGetAsCategories()

      val flatCategoriesList = MutableList[FlatCategories]()

      val categoryList = categories.getCategoryList()

      // foreach runs on the Java list through the JavaConversions import.
      categoryList.foreach (
        category =>
          flatCategoriesList += FlatCategories (
            categories.getId(),
            categories.getValue(),
            category.getId(),
            category.getValue(),
          category.getName(),
          category.getParentId()
        )
      )

      flatCategoriesList
    }

    /**
     * This method returns the categories as a [[Dataset[FlatCategories]]], one row for each category.
     */
    def doGetAsCategoriesDataset (implicit spark: SparkSession): Dataset[FlatCategories] = {

      import spark.implicits._

      // The rows are built in driver memory first; toDS needs the encoder brought in by the
      // spark.implicits import above.
      doGetAsFlatCategories().toDS()
    }

    /**
     * Each row holds twelve container-level fields (dates, sort, paging, units, output, file type,
     * count) followed by four fields of the observation itself. Here the elements are used without
     * the null check applied to series.
     */
    private def doGetAsFlatObservations (): MutableList[FlatObservations] = {

      val observations = queryBuilder.doGetAsObservations()

      val flatObservationsList = MutableList[FlatObservations]()

      val observationList = observations.getObservationList();

      observationList.foreach (
        observation => {

          flatObservationsList += FlatObservations (
            toSQLDate (observations.getRealtimeStart()),
            toSQLDate (observations.getRealtimeEnd()),
            toSQLDate (observations.getObservationStart ()),
            toSQLDate (observations.getObservationEnd ()),
            asString (observations.getSortOrder()),
            asString (observations.getOrderBy ()),
            observations.getLimit(),
            observations.getOffset (),
            asString (observations.getUnits ()),
            asString (observations.getOutputType ()),
            asString (observations.getFileType ()),
            observations.getCount (),
            toSQLDate (observation.getRealtimeStart ()),
            toSQLDate (observation.getRealtimeEnd ()),
            toSQLDate (observation.getDate ()),
            asString (observation.getValue ())
          )
        }
      	)

      flatObservationsList
    }

    /**
     * This method returns the observations as a [[Dataset[FlatObservations]]], one row for each
     * observation, and logs how long the query took.
     */
    def doGetAsObservationsDataset (implicit spark: SparkSession): Dataset[FlatObservations] = {
    
      // The timer covers only the fetch and flattening, because it is stopped before the Dataset
      // is created.
      val monitor = MonitorFactory.start ("doGetAsObservationsDataset");

      val flatObservations = doGetAsFlatObservations ()

      monitor.stop();

      // The monitor's string form supplies the timing figures in the message.
      val message = s"Method performance: $monitor"

      printAndLog (message)

      import spark.implicits._
      
      flatObservations.toDS ()
    }

    private def doGetAsFlatSeriess (): MutableList[FlatSeriess] = {

      val seriess = queryBuilder.doGetAsSeriess()

      val flatSeriessList = MutableList[FlatSeriess]()

      val seriesList = seriess.getSeriesList ()

      // Null elements are skipped, so the row count can be lower than the list size. Each row has
      // twelve container fields, then sixteen series fields, 28 columns in all.
      seriesList.withFilter (series => series != null).foreach (
          series =>

          flatSeriessList += FlatSeriess (
            toSQLDate (seriess.getRealtimeStart ()),
            toSQLDate (seriess.getRealtimeEnd ()),
            asString (seriess.getSortOrder()),
            asString (seriess.getOrderBy ()),
            seriess.getLimit (),
            seriess.getOffset (),
            asString (seriess.getUnits ()),
            asString (seriess.getOutputType ()),
            asString (seriess.getFileType ()),
            seriess.getCount (),
            asString (seriess.getFilterVariable ()),
            asString (seriess.getFilterValue ()),
            asString (series.getId ()),
            asString (series.getValue ()),
            toSQLDate (series.getRealtimeStart ()),
            toSQLDate (series.getRealtimeEnd ()),
            asString (series.getTitle ()),
            toSQLDate (series.getObservationStart ()),
            toSQLDate (series.getObservationEnd ()),
            asString (series.getFrequency ()),
            asString (series.getFrequencyLong ()),
            asString (series.getUnits ()),
            asString (series.getUnitsShort ()),
            asString (series.getSeasonalAdjustment ()),
            asString (series.getSeasonalAdjustmentShort ()),
            toSQLDate (series.getLastUpdated ()),
            series.getPopularity (),
            asString (series.getNotes ())
          )
      )

      flatSeriessList
    }

    /**
     * This method returns the series as a [[Dataset[FlatSeriess]]], one row for each non-null
     * element in the [[Seriess]].
     */
    def doGetAsSeriessDataset (implicit spark: SparkSession): Dataset[FlatSeriess] = {

      import spark.implicits._

      // This method neither times nor logs its work, unlike the observations path.
      doGetAsFlatSeriess().toDS()
    }
  }
}
