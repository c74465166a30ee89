/*
 * Builds the Spring context that hands out one query builder for each remote data service: LEI,
 * FRED, OpenFIGI, TreasuryDirect, World Bank and three Quandl endpoints. Each builder is made from
 * a URI read from the context's environment. There, cmr.properties is added last, behind the
 * standard system property and environment sources, so a system property of the same name wins.
 * The builders are registered as suppliers, so no URI is read until refresh creates the
 * singletons.
 */
package com.evlara.cmr.api.boot

import java.net.URI

import com.evlara.coherent.data.adapter.lei.client.core.builders.{QueryBuilder => LeiQueryBuilder}
import com.evlara.fred.client.core.builders.{QueryBuilder => FredQueryBuilder}
import com.evlara.coherent.data.adapter.openfigi.client.core.builders.{QueryBuilder => OpenFigiQueryBuilder}
import com.evlara.quandl.client.core.builders.timeseries.data.{QueryBuilder => QuandlDataQueryBuilder}
import com.evlara.quandl.client.core.builders.timeseries.metadata.{QueryBuilder => QuandlMetadataQueryBuilder}
import com.evlara.quandl.client.core.builders.tables.{QueryBuilder => QuandlTablesQueryBuilder}
import com.evlara.treasurydirect.client.core.builders.{QueryBuilder => TreasuryDirectQueryBuilder}
import com.evlara.wb.client.core.builders.{QueryBuilder => WorldBankQueryBuilder}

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

    // ResourcePropertySource reads the file at once, so a missing cmr.properties on the classpath
    // fails here, before any bean is registered. addLast gives the file the lowest precedence.
    environment.getPropertySources ().addLast (new ResourcePropertySource ("classpath:cmr.properties"))

    // getRequiredProperty throws when the name resolves to nothing, and the URI constructor throws
    // on a malformed value. Both surface from the refresh below, not from registerBean.
    def uri (name : String) = new URI (environment.getRequiredProperty (name))

    context.registerBean (classOf[LeiQueryBuilder], () => new LeiQueryBuilder (uri ("cmr.lei.uri")))
    context.registerBean (classOf[FredQueryBuilder], () => new FredQueryBuilder (uri ("cmr.fred.uri")))
    context.registerBean (classOf[OpenFigiQueryBuilder], () => new OpenFigiQueryBuilder (uri ("cmr.openfigi.uri")))
    context.registerBean (classOf[TreasuryDirectQueryBuilder],
      () => new TreasuryDirectQueryBuilder (uri ("cmr.treasurydirect.uri")))
    context.registerBean (classOf[WorldBankQueryBuilder], () => new WorldBankQueryBuilder (uri ("cmr.worldbank.uri")))
    context.registerBean (classOf[QuandlDataQueryBuilder], () => new QuandlDataQueryBuilder (uri ("cmr.quandl.data.uri")))
    context.registerBean (classOf[QuandlMetadataQueryBuilder],
      () => new QuandlMetadataQueryBuilder (uri ("cmr.quandl.metadata.uri")))
    context.registerBean (classOf[QuandlTablesQueryBuilder],
      () => new QuandlTablesQueryBuilder (uri ("cmr.quandl.tables.uri")))

    // Instantiates the eight singleton builders, calling each supplier once.
    context.refresh ()

    context
  }
}
