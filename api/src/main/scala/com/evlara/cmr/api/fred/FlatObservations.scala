/*
 * Holds one dated value together with the date-range, sorting, paging and format fields of its
 * listing, flattened into a single immutable record.
 */
package com.evlara.cmr.api.fred

import java.util.Date

/**
 * offset and count are boxed java.lang.Integer and may be null, unlike the primitive Long limit;
 * value is Scala's BigDecimal.
 */
case class FlatObservations (observationsRealtimeStart: Date, observationsRealtimeEnd: Date, observationStart: Date,
  observationEnd: Date, sortOrder: String, orderBy: String, limit: Long, offset: Integer, units: String, outputType: String,
  fileType: String, count: Integer, realtimeStart: Date, realtimeEnd: Date, date: Date, value: BigDecimal) {}
