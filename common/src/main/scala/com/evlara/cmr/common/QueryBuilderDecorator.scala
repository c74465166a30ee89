package com.evlara.cmr.common

import com.jamonapi.MonitorFactory
import com.evlara.cmr.printAndLog
import org.slf4j.LoggerFactory

/**
 * Provides run-time timings for the QueryBuilder.
 */
trait QueryBuilderDecorator[S] {

  final private val log = LoggerFactory.getLogger(classOf[QueryBuilderDecorator[S]])

  /**
   * Applies the mapper to the source, timing the call and logging the measured performance.
   */
  def doGetAsSeq[T] (source : S, mapper : S => scala.collection.mutable.Seq[T]) : scala.collection.mutable.Seq[T] = {

    // Every call shares this label, so JAMon aggregates timings across all sources and mappers.
    val monitor = MonitorFactory.start ("com.evlara.cmr.common.QueryBuilderDecorator.doGetAsSeq")

    val result: scala.collection.mutable.Seq[T] = mapper (source)

    // A throwing mapper skips stop and the performance log.
    monitor.stop()

    val message = s"Method performance: $monitor"

    printAndLog (message)

    result
  }
}
