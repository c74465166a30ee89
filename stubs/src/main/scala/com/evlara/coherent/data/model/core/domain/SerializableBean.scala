// Stand-in for the coherent data model, which can't be had: only what this project calls.
package com.evlara.coherent.data.model.core.domain

import java.net.URI
import java.util.TimeZone

import com.fasterxml.jackson.databind.{DeserializationFeature, MapperFeature}
import com.fasterxml.jackson.databind.json.JsonMapper

/**
 * The supertype of the beans that the clients bind their answers onto.
 */
trait SerializableBean extends Serializable

/**
 * Reads a service's answer, as JSON, from a URI (a file, or an address on this machine) and binds it onto a
 * bean; names are the beans' property names as written (XMLLang stays XMLLang), and dates are read in the
 * local time zone.
 */
object SerializableBean {

  val mapper = JsonMapper.builder ().enable (MapperFeature.USE_STD_BEAN_NAMING)
    .disable (DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).defaultTimeZone (TimeZone.getDefault).build ()

  def read[T] (uri : URI, beanClass : Class[T]) : T = mapper.readValue (uri.toURL, beanClass)
}
