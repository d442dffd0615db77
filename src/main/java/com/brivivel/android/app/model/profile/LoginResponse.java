/*
 * Login result; action says whether the account logged in or was registered.
 */
package com.brivivel.android.app.model.profile;

public class LoginResponse {

    public enum Action {
        login,
        register
    }

    public String id;

    public String rev;

    public Action action;

}
