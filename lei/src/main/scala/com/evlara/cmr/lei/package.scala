/*
 * Adds a way to turn a query builder's LEIResponse into a Spark Dataset of flat rows. The public
 * method starts a JAMon timer, calls the private flattening method, converts the resulting list
 * with the session's implicits, and then stops the timer and logs it. The flattening walks the LEI
 * entries in order and appends one sparse FlatLEIResponse per part of each entry, leaving every
 * unrelated column null. Each row's kind string carries the entry index and the part's path, so a
 * consumer can regroup the rows. Two counters captured by the Java consumers track the entry and
 * other-address positions as the iteration runs.
 */
package com.evlara.cmr

import org.apache.spark.sql.SparkSession

import org.apache.spark.sql.Dataset

import scala.collection.mutable.MutableList

import scala.compat.java8.FunctionConverters._

import com.jamonapi.MonitorFactory

import com.evlara.coherent.data.adapter.lei.client.core.builders.QueryBuilder

import com.evlara.coherent.data.adapter.lei.client.core.domain.Address

import com.evlara.coherent.data.adapter.lei.client.core.domain.LEIEntry

import com.evlara.coherent.data.adapter.lei.client.core.domain.LEIResponse

import com.evlara.cmr.common.QueryBuilderDecorator

import com.evlara.cmr.printAndLog

import org.slf4j.LoggerFactory

package object lei {

  /**
   * Wraps a QueryBuilder implicitly, so that doGetAsLEIResponseDataset can be called directly on a
   * builder wherever this package's members are in scope.
   */
  implicit class LEIQueryBuilderDecorator (queryBuilder: QueryBuilder) extends QueryBuilderDecorator [LEIResponse] {

    final private val log = LoggerFactory.getLogger(classOf[LEIQueryBuilderDecorator])

    /**
     * Flattens every LEI entry of the response into one row per part (lei, legal name, addresses, entity and
     * registrations); each row's kind holds the entry index and the path of the part.
     */
    private def doGetAsFlatLEIResponse () = {

      // The response is fetched once, at the start of the flattening, and every row below is read
      // from this single object.
      val response : LEIResponse = queryBuilder.doGetAsLEIResponse

      // Rows are appended in the order they are produced, so all rows of one entry stay together
      // and follow the order of the entry's parts.
      val flatLEIResponseList = MutableList[FlatLEIResponse]()

      // Index of the current entry, shared by every row that the entry produces. For example,
      // every row of the second entry gets a kind starting with "[1]:".
      var ctr = 0
      // forEachLEIEntry takes a java.util.function.Consumer, so asJavaConsumer wraps the Scala
      // lambda. The lambda updates ctr and the list through its closure.
      response forEachLEIEntry asJavaConsumer(
        (leiEntry: LEIEntry) => {
          val lei = leiEntry.getLei
          // The cast throws ClassCastException if the value is not a String. A null value stays
          // null.
          val leiValue = lei.getValue.asInstanceOf[String]
          // The first row of each entry carries only leiValue, with kind "[n]:leiEntry.lei".
          flatLEIResponseList += FlatLEIResponse (
            kind = s"[$ctr]:leiEntry.lei",
            leiValue = leiValue,
            entityLegalNameXMLLang = null,
            entityLegalNameValue = null,
            entityAddressType = null,
            entityAddressXMLLang = null,
            entityAddressFirstAddressLine = null,
            entityAddressCity = null,
            entityAddressCountry = null,
            entityAddressPostalCode = null,
            registrationAuthorityID = null,
            registrationAuthorityEntityID = null,
            entityLegalJurisdiction = null,
            entityEntityStatus = null,
            registrationInitialRegistrationDate = null,
            registrationLastUpdateDate = null,
            registrationRegistrationStatus = null,
            registrationNextRenewalDate = null,
            registrationManagingLOU = null,
            registrationValidationSources = null)

          // Entity, legal name, legal address and headquarters address are dereferenced without
          // checks. Any of them being null ends the whole call with a NullPointerException.
          val leiEntity = leiEntry.getEntity ()

          flatLEIResponseList += FlatLEIResponse (
            kind = s"[$ctr]:leiEntry.entity.legalName",
            leiValue = null,
            entityLegalNameXMLLang = leiEntity.getLegalName.getXMLLang,
            entityLegalNameValue = leiEntity.getLegalName.getValue.asInstanceOf[String],
            entityAddressType = null,
            entityAddressXMLLang = null,
            entityAddressFirstAddressLine = null,
            entityAddressCity = null,
            entityAddressCountry = null,
            entityAddressPostalCode = null,
            registrationAuthorityID = null,
            registrationAuthorityEntityID = null,
            entityLegalJurisdiction = null,
            entityEntityStatus = null,
            registrationInitialRegistrationDate = null,
            registrationLastUpdateDate = null,
            registrationRegistrationStatus = null,
            registrationNextRenewalDate = null,
            registrationManagingLOU = null,
            registrationValidationSources = null)

          // The legal and headquarters addresses fill the same six address columns, so only the
          // kind suffix tells these two rows apart.
          flatLEIResponseList += FlatLEIResponse(
            kind = s"[$ctr]:leiEntry.entity.legalAddress",
            leiValue = null,
            entityLegalNameXMLLang = null,
            entityLegalNameValue = null,
            entityAddressType = leiEntity.getLegalAddress.getType,
            entityAddressXMLLang = leiEntity.getLegalAddress.getXMLLang,
            entityAddressFirstAddressLine = leiEntity.getLegalAddress.getFirstAddressLine,
            entityAddressCity = leiEntity.getLegalAddress.getCity,
            entityAddressCountry = leiEntity.getLegalAddress.getCountry,
            entityAddressPostalCode = leiEntity.getLegalAddress.getPostalCode,
            registrationAuthorityID = null,
            registrationAuthorityEntityID = null,
            entityLegalJurisdiction = null,
            entityEntityStatus = null,
            registrationInitialRegistrationDate = null,
            registrationLastUpdateDate = null,
            registrationRegistrationStatus = null,
            registrationNextRenewalDate = null,
            registrationManagingLOU = null,
            registrationValidationSources = null)

          flatLEIResponseList += FlatLEIResponse(
            kind = s"[$ctr]:leiEntry.entity.headquartersAddress",
            leiValue = null,
            entityLegalNameXMLLang = null,
            entityLegalNameValue = null,
            entityAddressType = leiEntity.getHeadquartersAddress.getType,
            entityAddressXMLLang = leiEntity.getHeadquartersAddress.getXMLLang,
            entityAddressFirstAddressLine = leiEntity.getHeadquartersAddress.getFirstAddressLine,
            entityAddressCity = leiEntity.getHeadquartersAddress.getCity,
            entityAddressCountry = leiEntity.getHeadquartersAddress.getCountry,
            entityAddressPostalCode = leiEntity.getHeadquartersAddress.getPostalCode,
            registrationAuthorityID = null,
            registrationAuthorityEntityID = null,
            entityLegalJurisdiction = null,
            entityEntityStatus = null,
            registrationInitialRegistrationDate = null,
            registrationLastUpdateDate = null,
            registrationRegistrationStatus = null,
            registrationNextRenewalDate = null,
            registrationManagingLOU = null,
            registrationValidationSources = null)

          // Restarts at 0 for each entry. The third other address of entry 0 gets kind
          // "[0]:leiEntry.entity.otherAddress[2]".
          var otherAddressCtr = 0
          leiEntity forEachOtherAddress asJavaConsumer(
            (address: Address) => {
              flatLEIResponseList += FlatLEIResponse(
                kind = s"[$ctr]:leiEntry.entity.otherAddress[$otherAddressCtr]",
                leiValue = null,
                entityLegalNameXMLLang = null,
                entityLegalNameValue = null,
                entityAddressType = address.getType,
                entityAddressXMLLang = address.getXMLLang,
                entityAddressFirstAddressLine = address.getFirstAddressLine,
                entityAddressCity = address.getCity,
                entityAddressCountry = address.getCountry,
                entityAddressPostalCode = address.getPostalCode,
                registrationAuthorityID = null,
                registrationAuthorityEntityID = null,
                entityLegalJurisdiction = null,
                entityEntityStatus = null,
                registrationInitialRegistrationDate = null,
                registrationLastUpdateDate = null,
                registrationRegistrationStatus = null,
                registrationNextRenewalDate = null,
                registrationManagingLOU = null,
                registrationValidationSources = null)
              // Incremented after the append, so the first other address is numbered 0. An entity
              // with no other addresses produces no rows here.
              otherAddressCtr = otherAddressCtr + 1
          } )

          // Holds only jurisdiction and entity status. Entity and registration data are split into
          // separate rows rather than merged into one.
          flatLEIResponseList += FlatLEIResponse(
            kind = s"[$ctr]:leiEntry.entity",
            leiValue = null,
            entityLegalNameXMLLang = null,
            entityLegalNameValue = null,
            entityAddressType = null,
            entityAddressXMLLang = null,
            entityAddressFirstAddressLine = null,
            entityAddressCity = null,
            entityAddressCountry = null,
            entityAddressPostalCode = null,
            registrationAuthorityID = null,
            registrationAuthorityEntityID = null,
            entityLegalJurisdiction = leiEntry.getEntity ().getLegalJurisdiction,
            entityEntityStatus = leiEntry.getEntity ().getEntityStatus,
            registrationInitialRegistrationDate = null,
            registrationLastUpdateDate = null,
            registrationRegistrationStatus = null,
            registrationNextRenewalDate = null,
            registrationManagingLOU = null,
            registrationValidationSources = null)

          val leiEntryEntityRegistration = leiEntry.getEntity().getRegistration
          // The entity-level registration is optional, so the number of rows per entry varies. It
          // is four fixed rows plus one per other address, plus zero to two registration rows. An
          // entry with two other addresses and both registrations yields 8 rows.
          if (leiEntryEntityRegistration != null) {
            // The dates come through the AsSQLDate accessors, matching the date-typed registration
            // columns. No row in this method fills registrationAuthorityID or
            // registrationAuthorityEntityID.
            flatLEIResponseList += FlatLEIResponse(
              kind = s"[$ctr]:leiEntry.entity.registration",
              leiValue = null,
              entityLegalNameXMLLang = null,
              entityLegalNameValue = null,
              entityAddressType = null,
              entityAddressXMLLang = null,
              entityAddressFirstAddressLine = null,
              entityAddressCity = null,
              entityAddressCountry = null,
              entityAddressPostalCode = null,
              registrationAuthorityID = null,
              registrationAuthorityEntityID = null,
              entityLegalJurisdiction = null,
              entityEntityStatus = null,
              registrationInitialRegistrationDate = leiEntryEntityRegistration.getInitialRegistrationDateAsSQLDate,
              registrationLastUpdateDate = leiEntryEntityRegistration.getLastUpdateDateAsSQLDate,
              registrationRegistrationStatus = leiEntryEntityRegistration.getRegistrationStatus,
              registrationNextRenewalDate = leiEntryEntityRegistration.getNextRenewalDateAsSQLDate,
              registrationManagingLOU = leiEntryEntityRegistration.getManagingLOU,
              registrationValidationSources = leiEntryEntityRegistration.getValidationSources)
          }

          val leiEntryRegistration = leiEntry.getRegistration
          // This fills the same registration columns as the entity-level row. The kind
          // "leiEntry.registration" versus "leiEntry.entity.registration" is what distinguishes
          // them.
          if (leiEntryRegistration != null) {
            flatLEIResponseList += FlatLEIResponse(
              kind = s"[$ctr]:leiEntry.registration",
              leiValue = null,
              entityLegalNameXMLLang = null,
              entityLegalNameValue = null,
              entityAddressType = null,
              entityAddressXMLLang = null,
              entityAddressFirstAddressLine = null,
              entityAddressCity = null,
              entityAddressCountry = null,
              entityAddressPostalCode = null,
              registrationAuthorityID = null,
              registrationAuthorityEntityID = null,
              entityLegalJurisdiction = null,
              entityEntityStatus = null,
              registrationInitialRegistrationDate = leiEntryRegistration.getInitialRegistrationDateAsSQLDate,
              registrationLastUpdateDate = leiEntryRegistration.getLastUpdateDateAsSQLDate,
              registrationRegistrationStatus = leiEntryRegistration.getRegistrationStatus,
              registrationNextRenewalDate = leiEntryRegistration.getNextRenewalDateAsSQLDate,
              registrationManagingLOU = leiEntryRegistration.getManagingLOU,
              registrationValidationSources = leiEntryRegistration.getValidationSources)
          }
          // Advanced only after all of the entry's rows are appended, so they all share one index.
          // The first entry is 0.
          ctr = ctr + 1
      })

      // Returns the mutable list itself. The caller turns it into a Dataset.
      flatLEIResponseList
    }

    /**
     * Needs an implicit SparkSession in scope, whose implicits supply the encoder for
     * FlatLEIResponse. Every call queries and flattens again; nothing is cached between calls.
     */
    def doGetAsLEIResponseDataset (implicit spark: SparkSession) : Dataset[FlatLEIResponse] = {

      // Starts a JAMon timer under this label. JAMon accumulates hits and timing statistics per
      // label across calls.
      val monitor = MonitorFactory.start ("doGetAsLEIResponseDataset")

      import spark.implicits._

      // The whole response is flattened in local memory before Spark sees it. toDS builds the
      // Dataset from that local collection.
      val result = doGetAsFlatLEIResponse ().toDS

      // Stopped after toDS, so the measured time covers the fetch, the flattening and the Dataset
      // creation. Actions run later on the Dataset are not included.
      monitor.stop

      // Interpolating the monitor uses its string form, which reports the statistics accumulated
      // under the label.
      val message = s"Method performance: ${monitor}"

      printAndLog (message)

      result
    }
  }
}
