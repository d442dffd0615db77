// Stand-in for the sign-in library's SocialPerson, written for this project from the app's callers
// (BaseLoginFragment, RxUtils, Utils, ImagePickFragment, model/ProfileDataBundle): a plain holder
// of the profile fields the app reads. The stand-in SocialNetwork fills it for its signed-in user.
package com.androidsocialnetworks.lib;

public class SocialPerson {
    public String id;
    public String name;
    public String nickname;
    public String profileURL;
    public String avatarURL;
    public String company;
    public String position;
}
