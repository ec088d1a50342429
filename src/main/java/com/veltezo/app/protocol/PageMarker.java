package com.veltezo.app.protocol;

/**
 * PageMarker是页面跳转的标识
 */
final class PageMarker {
}
