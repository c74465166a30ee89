// Stand-in for the OpenFIGI client's query builder, which can't be had: only what this project calls.
package com.evlara.coherent.data.adapter.openfigi.client.core.builders

import java.net.URI

import com.evlara.coherent.data.adapter.openfigi.client.core.domain.{Data, EntryMixIn}
import com.evlara.coherent.data.model.core.domain.SerializableBean

/**
 * Queries the OpenFIGI mapping service whose answer stands at the uri.
 */
class QueryBuilder (uri : URI) {

  private val mapper = SerializableBean.mapper.copy ().addMixIn (classOf[SerializableBean], classOf[EntryMixIn])

  def doGetAsData () : Data = mapper.readValue (uri.toURL, classOf[Data])
}
