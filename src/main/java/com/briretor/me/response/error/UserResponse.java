/*
 * Reply type for login, carrying the user entity that LoginCallback stores in the database.
 */
package com.briretor.me.response.error;

import com.briretor.me.model.dao.Briretor;
import com.briretor.me.response.ApiResponse;

public class UserResponse extends ApiResponse {

    private Briretor user;

    public Briretor getUser ()
    {
        return user;
    }

}
