/*
 * DEFAULT at -1 lies below the two states 0 and 1, so it never equals either.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$SelectConstant {
        int DEFAULT = -1;
        int UNSELECT = 0;
        int SELECT = 1;
    }
