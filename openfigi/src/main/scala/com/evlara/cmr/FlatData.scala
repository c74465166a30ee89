package com.evlara.cmr

/**
 * Encapsulates data returned by the Open FIGI API in a "flat" data structure to facilitate uploading the data into a
 * database table.
 *
 */
case class FlatData (val figi : String, val name : String, val ticker : String, val exchangeCode : String,
  val compositeFIGI : String, val uniqueID : String, val securityType : String, val marketSector : String,
  val shareClassFIGI : String, val uniqueIDForFutureOption : String, val error: String)
