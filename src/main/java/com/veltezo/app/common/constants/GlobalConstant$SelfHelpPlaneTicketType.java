/*
 * Trip type codes: SINGLE is 1 and GO_BACK is 2; 0 is neither.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$SelfHelpPlaneTicketType {
        int SINGLE = 1;//单程
        int GO_BACK = 2;//往返
    }
