// Stand-in for the Quandl client's query builders, which can't be had: only what this project calls.
package com.evlara.quandl.client.core.builders

import java.net.URI

import com.evlara.coherent.data.model.core.domain.SerializableBean.read

package timeseries.data {

  import com.evlara.quandl.client.core.domain.timeseries.data.QuandlResponse

  /**
   * Queries the Quandl time-series data whose answer stands at the uri.
   */
  class QueryBuilder (uri : URI) {
    def doGetAsQuandlResponse () : QuandlResponse = read (uri, classOf[QuandlResponse])
  }
}

package timeseries.metadata {

  import com.evlara.quandl.client.core.domain.timeseries.metadata.QuandlResponse

  class QueryBuilder (uri : URI) {
    def doGetAsQuandlResponse () : QuandlResponse = read (uri, classOf[QuandlResponse])
  }
}

package tables {

  import com.evlara.quandl.client.core.domain.tables.QuandlResponse

  class QueryBuilder (uri : URI) {
    def doGetAsQuandlResponse () : QuandlResponse = read (uri, classOf[QuandlResponse])
  }
}
