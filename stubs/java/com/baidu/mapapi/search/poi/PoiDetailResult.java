// Stand-in for the Baidu map SDK's PoiDetailResult: the detail of one place (the app reads none of it).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
