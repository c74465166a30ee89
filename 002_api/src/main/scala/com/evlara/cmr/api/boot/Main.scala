package com.evlara.cmr.api.boot

import java.net.URI

import org.springframework.context.ApplicationContext
import org.springframework.context.support.GenericApplicationContext
import org.springframework.core.io.support.ResourcePropertySource

/**
 * Starts the Spring context that CMR asks for its builders: each is made with the URI of its service that
 * cmr.properties gives, where a system property of the same name overrides it.
 */
object Main {

  def initialize () : ApplicationContext = {

    val context = new GenericApplicationContext ()

    val environment = context.getEnvironment ()

    environment.getPropertySources ().addLast (new ResourcePropertySource ("classpath:cmr.properties"))

    def uri (name : String) = new URI (environment.getRequiredProperty (name))

    context.registerBean (classOf[com.evlara.coherent.data.adapter.lei.client.core.builders.QueryBuilder],
      () => new com.evlara.coherent.data.adapter.lei.client.core.builders.QueryBuilder (uri ("cmr.lei.uri")))
    context.registerBean (classOf[com.evlara.fred.client.core.builders.QueryBuilder],
      () => new com.evlara.fred.client.core.builders.QueryBuilder (uri ("cmr.fred.uri")))
    context.registerBean (classOf[com.evlara.coherent.data.adapter.openfigi.client.core.builders.QueryBuilder],
      () => new com.evlara.coherent.data.adapter.openfigi.client.core.builders.QueryBuilder (uri ("cmr.openfigi.uri")))
    context.registerBean (classOf[com.evlara.treasurydirect.client.core.builders.QueryBuilder],
      () => new com.evlara.treasurydirect.client.core.builders.QueryBuilder (uri ("cmr.treasurydirect.uri")))
    context.registerBean (classOf[com.evlara.wb.client.core.builders.QueryBuilder],
      () => new com.evlara.wb.client.core.builders.QueryBuilder (uri ("cmr.worldbank.uri")))
    context.registerBean (classOf[com.evlara.quandl.client.core.builders.timeseries.data.QueryBuilder],
      () => new com.evlara.quandl.client.core.builders.timeseries.data.QueryBuilder (uri ("cmr.quandl.data.uri")))
    context.registerBean (classOf[com.evlara.quandl.client.core.builders.timeseries.metadata.QueryBuilder],
      () => new com.evlara.quandl.client.core.builders.timeseries.metadata.QueryBuilder (uri ("cmr.quandl.metadata.uri")))
    context.registerBean (classOf[com.evlara.quandl.client.core.builders.tables.QueryBuilder],
      () => new com.evlara.quandl.client.core.builders.tables.QueryBuilder (uri ("cmr.quandl.tables.uri")))

    context.refresh ()

    context
  }
}
