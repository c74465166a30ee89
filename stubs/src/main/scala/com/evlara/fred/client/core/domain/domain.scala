// Stand-in for the FRED client's domain classes, which can't be had: only what this project calls.
package com.evlara.fred.client.core.domain

import java.util.{Date, List}

import scala.beans.BeanProperty

import com.evlara.coherent.data.model.core.domain.SerializableBean

class Categories extends SerializableBean {
  @BeanProperty var id : String = _
  @BeanProperty var value : String = _
  @BeanProperty var categoryList : List[Category] = _
}

class Category extends SerializableBean {
  @BeanProperty var id : String = _
  @BeanProperty var value : String = _
  @BeanProperty var name : String = _
  @BeanProperty var parentId : String = _
}

/**
 * The fields of a request that FRED repeats in its answers.
 */
abstract class Request extends SerializableBean {
  @BeanProperty var realtimeStart : Date = _
  @BeanProperty var realtimeEnd : Date = _
  @BeanProperty var sortOrder : String = _
  @BeanProperty var orderBy : String = _
  @BeanProperty var limit : Long = _
  @BeanProperty var offset : Integer = _
  @BeanProperty var units : String = _
  @BeanProperty var outputType : String = _
  @BeanProperty var fileType : String = _
  @BeanProperty var count : Integer = _
}

class Observations extends Request {
  @BeanProperty var observationStart : Date = _
  @BeanProperty var observationEnd : Date = _
  @BeanProperty var observationList : List[Observation] = _
}

class Observation extends SerializableBean {
  @BeanProperty var realtimeStart : Date = _
  @BeanProperty var realtimeEnd : Date = _
  @BeanProperty var date : Date = _
  @BeanProperty var value : java.math.BigDecimal = _
}

class Seriess extends Request {
  @BeanProperty var filterVariable : String = _
  @BeanProperty var filterValue : String = _
  @BeanProperty var seriesList : List[Series] = _
}

class Series extends SerializableBean {
  @BeanProperty var id : String = _
  @BeanProperty var value : String = _
  @BeanProperty var realtimeStart : Date = _
  @BeanProperty var realtimeEnd : Date = _
  @BeanProperty var title : String = _
  @BeanProperty var observationStart : Date = _
  @BeanProperty var observationEnd : Date = _
  @BeanProperty var frequency : String = _
  @BeanProperty var frequencyLong : String = _
  @BeanProperty var units : String = _
  @BeanProperty var unitsShort : String = _
  @BeanProperty var seasonalAdjustment : String = _
  @BeanProperty var seasonalAdjustmentShort : String = _
  @BeanProperty var lastUpdated : Date = _
  @BeanProperty var popularity : Integer = _
  @BeanProperty var notes : String = _
}
