/*
 * Adds a null-test operator pair to strings through an implicit wrapper, and declares flat row
 * types. Each row type puts fields with a plural prefix beside fields with the matching singular
 * prefix. No behaviour links the wrapper to the row types.
 */
package com.evlara.cmr;

import java.sql.Date;

import scala.language.implicitConversions;

case class StringOperators (
  value: String
) {

  // Falls back to f when the wrapped value is null, otherwise evaluates t.
  def ? [X] (
    t: => X
  ) = new {
    // Both branches are by-name, so only the chosen one runs: `s ? s.trim | ""` gives "" for a
    // null s and never calls trim.
    def | (
      f: => X
    ) = if (value == null) f else t
  }
}

object StringOperators extends Serializable {

  /**
   * With StringOperators._ imported, a String can call ? directly; the implicitConversions import
   * lets this conversion compile without a feature warning.
   */
  implicit def StringOperator (
    value: String
  ) = StringOperators (value)
}

case class FlatCategories (
  categoriesId: String,
  categoriesValue: String,
  categoryId: String,
  categoryValue: String,
  categoryName: String,
  categoryParentId: String
)

/**
 * The Integer fields are boxed, so unlike the Long limit they can hold null.
 */
case class FlatObservations (
  observationsRealtimeStart: Date,
  observationsRealtimeEnd: Date,
  observationsObservationStart: Date,
  observationsObservationEnd: Date,
  observationsSortOrder: String,
  observationsOrderBy: String,
  observationsLimit: Long,
  observationsOffset: Integer,
  observationsUnits: String,
  observationsOutputType: String,
  observationsFileType: String,
  observationsCount: Integer,
  observationRealtimeStart: Date,
  observationRealtimeEnd: Date,
  observationDate: Date,
  observationValue: String
)

case class FlatSeriess (
  seriessRealtimeStart: Date,
  seriessRealtimeEnd: Date,
  seriessSortOrder: String,
  seriessOrderBy: String,
  seriessLimit: Long,
  seriessOffset: Integer,
  seriessUnits: String,
  seriessOutputType: String,
  seriessFileType: String,
  seriessCount: Integer,
  seriessFilterVariable: String,
  seriessFilterValue: String,
  seriesId: String,
  seriesValue: String,
  seriesRealtimeStart: Date,
  seriesRealtimeEnd: Date,
  seriesTitle: String,
  seriesObservationStart: Date,
  seriesObservationEnd: Date,
  seriesFrequency: String,
  seriesFrequencyLong: String,
  seriesUnits: String,
  seriesUnitsShort: String,
  seriesSeasonalAdjustment: String,
  seriesSeasonalAdjustmentShort: String,
  seriesLastUpdated: Date,
  seriesPopularity: Integer,
  seriesNotes: String
)
