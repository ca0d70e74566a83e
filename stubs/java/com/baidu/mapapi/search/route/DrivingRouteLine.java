// Stand-in for the Baidu search SDK's DrivingRouteLine: only declared by TrafficActivity, never used.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
}
