/* Stand-in for the Baidu map SDK's MapPoi (a renderer, no served jar): a tapped point of interest (type only). */
package com.baidu.mapapi.map;

public class MapPoi {
}
