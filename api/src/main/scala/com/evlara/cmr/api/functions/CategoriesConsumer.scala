/*
 * Implements Java's Consumer interface for Categories values, so callers expecting a
 * java.util.function.Consumer can use it.
 */
package com.evlara.cmr.api.functions

import java.util.function.Consumer
import com.evlara.fred.client.core.domain.Categories

class CategoriesConsumer() extends Consumer[Categories] {

  override def accept(categories: Categories): Unit = {

  }

}
