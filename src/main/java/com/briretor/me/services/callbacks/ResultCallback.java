/*
 * Two-method callback, one method for the parsed response and one for the exception.
 * UserDetailsUploader shows that a success may still carry an error field to check.
 */
package com.briretor.me.services.callbacks;

import com.briretor.me.response.ApiResponse;

/**
 * Outcome of a backend request sent through RequestSender: the parsed answer, or the exception
 * (network error or conversion failure) that ended it.
 */
public interface ResultCallback {

    void onSuccess(ApiResponse response);

    void onFailure(Exception exception);
}
