// Stand-in for the TreasuryDirect client's query builder, which can't be had: this project uses only the class.
package com.evlara.treasurydirect.client.core.builders

class QueryBuilder (uri : java.net.URI)
