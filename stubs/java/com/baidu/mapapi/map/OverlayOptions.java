/* Stand-in for the Baidu map SDK's OverlayOptions (a renderer, no served jar): what addOverlay takes. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
