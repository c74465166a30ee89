// Stand-in for the World Bank client's query builder, which can't be had: this project uses only the class.
package com.evlara.wb.client.core.builders

class QueryBuilder (uri : java.net.URI)
