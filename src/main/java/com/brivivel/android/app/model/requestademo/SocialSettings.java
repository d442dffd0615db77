/*
 * Per-event and per-application switches for social login, sharing and connections on Google,
 * Facebook, LinkedIn and Twitter, plus recent news and tweets. Each field is bound to an explicit
 * snake_case JSON name. Every boolean starts true, so a flag missing from the JSON stays on and
 * only an explicit false turns it off.
 */
package com.brivivel.android.app.model.requestademo;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SocialSettings {

    @JsonProperty("google_login")
    public boolean googleLogin = true;

    /**
     * event and application are the only non-boolean fields and start as null.
     */
    @JsonProperty("event")
    public String event;

    @JsonProperty("facebook_connections")
    public boolean facebookConnections = true;

    @JsonProperty("linkedin_sharing")
    public boolean linkedinSharing = true;

    @JsonProperty("linkedin_connections")
    public boolean linkedinConnections = true;

    @JsonProperty("twitter_login")
    public boolean twitterLogin = true;

    @JsonProperty("linkedin_login")
    public boolean linkedinLogin = true;

    @JsonProperty("facebook_sharing")
    public boolean facebookSharing = true;

    @JsonProperty("twitter_connections")
    public boolean twitterConnections = true;

    @JsonProperty("application")
    public String application;

    @JsonProperty("recent_news")
    public boolean recentNews = true;

    @JsonProperty("twitter_sharing")
    public boolean twitterSharing = true;

    @JsonProperty("recent_tweets")
    public boolean recentTweets = true;

    @JsonProperty("google_connections")
    public boolean googleConnections = true;

    @JsonProperty("google_sharing")
    public boolean googleSharing = true;

    @JsonProperty("facebook_login")
    public boolean facebookLogin = true;

}
