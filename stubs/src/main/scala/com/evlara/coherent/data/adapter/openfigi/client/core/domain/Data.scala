// Stand-in for the OpenFIGI client's domain classes, which can't be had: only what this project calls.
package com.evlara.coherent.data.adapter.openfigi.client.core.domain

import scala.beans.BeanProperty

import com.evlara.coherent.data.model.core.domain.SerializableBean
import com.fasterxml.jackson.annotation.{JsonSubTypes, JsonTypeInfo}

/**
 * The answer to a mapping job: one entry per job, each a list of DataEntry beans, or of one ErrorEntry where the
 * job failed.
 */
class Data extends SerializableBean {
  @BeanProperty var entries : java.util.List[java.util.List[SerializableBean]] = _
}

/**
 * Tells a DataEntry from an ErrorEntry by the properties that the JSON object holds.
 */
@JsonTypeInfo (use = JsonTypeInfo.Id.DEDUCTION)
@JsonSubTypes (Array (new JsonSubTypes.Type (classOf[DataEntry]), new JsonSubTypes.Type (classOf[ErrorEntry])))
abstract class EntryMixIn

class DataEntry extends SerializableBean {
  @BeanProperty var figi : String = _
  @BeanProperty var name : String = _
  @BeanProperty var ticker : String = _
  @BeanProperty var exchangeCode : String = _
  @BeanProperty var compositeFIGI : String = _
  @BeanProperty var uniqueID : String = _
  @BeanProperty var securityType : String = _
  @BeanProperty var marketSector : String = _
  @BeanProperty var shareClassFIGI : String = _
  @BeanProperty var uniqueIDForFutureOption : String = _
}

class ErrorEntry extends SerializableBean {
  @BeanProperty var error : String = _
}
