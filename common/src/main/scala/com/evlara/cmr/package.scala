package com.evlara

import org.slf4j.LoggerFactory

package object cmr {

  final private val log = LoggerFactory.getLogger("com.evlara.cmr package object")

  /**
   * Prints the message to standard out between separator lines and logs it at info level.
   */
  def printAndLog (message : String) : Unit = {
    println ("-----")
    println (message)
    println ("-----")
    // Also logged, so the message reaches configured appenders besides standard out.
    log.info (message)
  }
}
