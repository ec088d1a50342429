/*
 * Edit action codes numbered 1 to 3; 0 matches none of them.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$TOURIST_EDIT_TYPE {
        int ADD = 1;
        int EDIT = 2;
        int DELETE = 3;
    }
