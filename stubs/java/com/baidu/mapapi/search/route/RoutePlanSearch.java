// Stand-in for the Baidu search SDK's RoutePlanSearch: only declared by TrafficActivity, never used.
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {
}
