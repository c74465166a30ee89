// Stand-in for the LEI client's query builder, which can't be had: only what this project calls.
package com.evlara.coherent.data.adapter.lei.client.core.builders

import java.net.URI

import com.evlara.coherent.data.adapter.lei.client.core.domain.LEIResponse
import com.evlara.coherent.data.model.core.domain.SerializableBean.read

/**
 * Queries the LEI service whose answer stands at the uri.
 */
class QueryBuilder (uri : URI) {

  def doGetAsLEIResponse () : LEIResponse = read (uri, classOf[LEIResponse])
}
