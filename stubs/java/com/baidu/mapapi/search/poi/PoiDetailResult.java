// Stand-in for the Baidu search SDK's PoiDetailResult (the stand-in search gives no details).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
