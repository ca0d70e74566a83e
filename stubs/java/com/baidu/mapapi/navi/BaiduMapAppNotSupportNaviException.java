// Stand-in for the Baidu navigation SDK's exception: no installed app can navigate.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {
}
