/*
 * Two int tags, 1 and 2; any other value, including 0, matches neither.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$SCENIC_CONTENT_TYPE {
        int IS_TEXT = 1;//当前内容为文本
        int IS_IMAGE = 2;//当前内容为图片
    }
