// Stand-in for the Quandl client's tables classes, which can't be had: only what this project calls.
package com.evlara.quandl.client.core.domain.tables

import java.util.List

import scala.beans.BeanProperty

import com.evlara.coherent.data.model.core.domain.SerializableBean

class QuandlResponse extends SerializableBean {
  @BeanProperty var datatable : Datatable = _
}

/**
 * A table's rows, each an array of values in the order of its column names.
 */
class Datatable extends SerializableBean {
  @BeanProperty var columns : List[String] = _
  @BeanProperty var data : List[List[AnyRef]] = _
}
