/*
 * Base of parsed server replies; a non-null error marks the reply as failed.
 */
package com.briretor.me.response;

import com.briretor.me.response.error.ErrorDetail;

public class ApiResponse {
    private ErrorDetail error;

    public ErrorDetail getError ()
    {
        return error;
    }
}
