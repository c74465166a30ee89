// Stand-in for the FRED client's query builder, which can't be had: only what this project calls.
package com.evlara.fred.client.core.builders

import java.net.URI

import com.evlara.coherent.data.model.core.domain.SerializableBean.read
import com.evlara.fred.client.core.domain.{Categories, Observations, Seriess}

/**
 * Queries the FRED service whose answers stand under the uri, each query's under its own name.
 */
class QueryBuilder (uri : URI) {

  def doGetAsCategories () : Categories = read (uri.resolve ("categories.json"), classOf[Categories])

  def doGetAsObservations () : Observations = read (uri.resolve ("observations.json"), classOf[Observations])

  def doGetAsSeriess () : Seriess = read (uri.resolve ("seriess.json"), classOf[Seriess])
}
