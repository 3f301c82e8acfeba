/*
 * Error details parsed from a reply; only toString reads them, printing message, code and type.
 */
package com.briretor.me.response.error;

public class ErrorDetail
{
    private String message;

    private String code;

    private String type;

    @Override
    public String toString()
    {
        return "ClassPojo [message = "+message+", code = "+code+", type = "+type+"]";
    }
}
