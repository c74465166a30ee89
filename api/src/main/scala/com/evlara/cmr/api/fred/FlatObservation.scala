package com.evlara.cmr.api.fred

import java.util.Date

/**
 * A flattened FRED observation.
 */
case class FlatObservation (
  realtimeStart: Date,
  realtimeEnd: Date,
  date: Date,
  value: BigDecimal
)
