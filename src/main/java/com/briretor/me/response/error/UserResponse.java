package com.briretor.me.response.error;

import com.briretor.me.model.dao.User;
import com.briretor.me.response.ApiResponse;

/**
 * Response to the login boot request, carrying the user record.
 */
public class UserResponse extends ApiResponse {

    private User user;

    public User getUser ()
    {
        return user;
    }

}
