package com.evlara.cmr

import java.sql.Date

/**
 * This domain class is fully immutable in that it has no var properties. If any changes are made to this file please
 * ensure that the class remains immutable.
 */
case class FlatLEIResponse (
  kind: String,
  leiValue: String,
  entityLegalNameXMLLang: String,
  entityLegalNameValue: String,
  entityAddressType: String,
  entityAddressXMLLang: String,
  entityAddressFirstAddressLine: String,
  entityAddressCity: String,
  entityAddressCountry: String,
  entityAddressPostalCode: String,
  registrationAuthorityID: String,
  registrationAuthorityEntityID: String,
  entityLegalJurisdiction: String,
  entityEntityStatus: String,
  registrationInitialRegistrationDate: Date,
  registrationLastUpdateDate: Date,
  registrationRegistrationStatus: String,
  registrationNextRenewalDate: Date,
  registrationManagingLOU: String,
  registrationValidationSources: String
)
