// Stand-in for the Quandl client's time-series data classes, which can't be had: only what this project calls.
package com.evlara.quandl.client.core.domain.timeseries.data

import java.util.List
import java.util.function.Consumer

import scala.beans.BeanProperty

import com.evlara.coherent.data.model.core.domain.SerializableBean
import com.fasterxml.jackson.annotation.JsonCreator

class QuandlResponse extends SerializableBean {
  @BeanProperty var datasetData : DatasetData = _
}

class DatasetData extends SerializableBean {
  @BeanProperty var data : Data = _
}

/**
 * The rows of a time series, each given in the JSON as an array of values.
 */
class Data @JsonCreator (mode = JsonCreator.Mode.DELEGATING) (rows : List[Row]) extends SerializableBean {

  def forEachRow (consumer : Consumer[Row]) : Unit = rows.forEach (consumer)
}

/**
 * One row's values, in the order of the dataset's columns.
 */
class Row @JsonCreator (mode = JsonCreator.Mode.DELEGATING) (@BeanProperty val values : List[AnyRef])
  extends SerializableBean
