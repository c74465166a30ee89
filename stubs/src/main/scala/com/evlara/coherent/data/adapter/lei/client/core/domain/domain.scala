// Stand-in for the LEI client's domain classes, which can't be had: only what this project calls.
package com.evlara.coherent.data.adapter.lei.client.core.domain

import java.util.{ArrayList, Date, List}
import java.util.function.Consumer

import scala.beans.BeanProperty

import com.evlara.coherent.data.model.core.domain.SerializableBean

class LEIResponse extends SerializableBean {
  @BeanProperty var entries : List[LEIEntry] = new ArrayList ()

  def forEachLEIEntry (consumer : Consumer[LEIEntry]) : Unit = entries.forEach (consumer)
}

class LEIEntry extends SerializableBean {
  @BeanProperty var lei : Value = _
  @BeanProperty var entity : Entity = _
  @BeanProperty var registration : Registration = _
}

/**
 * A value as the LEI records give it, with its language where it has one.
 */
class Value extends SerializableBean {
  @BeanProperty var XMLLang : String = _
  @BeanProperty var value : AnyRef = _
}

class Entity extends SerializableBean {
  @BeanProperty var legalName : Value = _
  @BeanProperty var legalAddress : Address = _
  @BeanProperty var headquartersAddress : Address = _
  @BeanProperty var otherAddresses : List[Address] = new ArrayList ()
  @BeanProperty var legalJurisdiction : String = _
  @BeanProperty var entityStatus : String = _
  @BeanProperty var registration : Registration = _

  def forEachOtherAddress (consumer : Consumer[Address]) : Unit = otherAddresses.forEach (consumer)
}

class Address extends SerializableBean {
  @BeanProperty var `type` : String = _
  @BeanProperty var XMLLang : String = _
  @BeanProperty var firstAddressLine : String = _
  @BeanProperty var city : String = _
  @BeanProperty var country : String = _
  @BeanProperty var postalCode : String = _
}

class Registration extends SerializableBean {
  @BeanProperty var initialRegistrationDate : Date = _
  @BeanProperty var lastUpdateDate : Date = _
  @BeanProperty var registrationStatus : String = _
  @BeanProperty var nextRenewalDate : Date = _
  @BeanProperty var managingLOU : String = _
  @BeanProperty var validationSources : String = _

  private def asSQLDate (date : Date) = if (date == null) null else new java.sql.Date (date.getTime)

  def getInitialRegistrationDateAsSQLDate = asSQLDate (initialRegistrationDate)

  def getLastUpdateDateAsSQLDate = asSQLDate (lastUpdateDate)

  def getNextRenewalDateAsSQLDate = asSQLDate (nextRenewalDate)
}
