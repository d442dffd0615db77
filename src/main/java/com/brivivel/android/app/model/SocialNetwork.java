package com.brivivel.android.app.model;

/**
 * Possible social networks for registering user with.
 */
public enum SocialNetwork {
    /**
     * Constant names are lowercase, so they match lowercase strings by name.
     */
    brivivel, twitter, facebook, google, linkedin
}
