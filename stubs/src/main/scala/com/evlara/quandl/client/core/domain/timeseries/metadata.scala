// Stand-in for the Quandl client's time-series metadata classes, which can't be had: only what this project calls.
package com.evlara.quandl.client.core.domain.timeseries.metadata

import java.util.List

import scala.beans.BeanProperty

import com.evlara.coherent.data.model.core.domain.SerializableBean

class QuandlResponse extends SerializableBean {
  @BeanProperty var dataset : Dataset = _
}

class Dataset extends SerializableBean {
  @BeanProperty var databaseCode : String = _
  @BeanProperty var datasetCode : String = _
  @BeanProperty var name : String = _
  @BeanProperty var columnNames : List[String] = _
}
