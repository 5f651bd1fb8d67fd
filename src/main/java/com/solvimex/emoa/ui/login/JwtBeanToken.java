/*
 * Gson model for the login token response; the token is read from the JSON key named in the
 * annotation.
 */
package com.solvimex.emoa.ui.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JwtBeanToken implements Serializable{

    @SerializedName("ECWEB-JWTSSO-TOKEN")
    String token;

    public String getToken() {
        return token;
    }
}
