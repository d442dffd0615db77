// Stand-in for the sign-in library's SocialNetworkException, written for this project from its one
// caller (SocialManagerUtils.checkFriendObservable). Unchecked, because the caller rethrows it from
// a lambda; the stand-in SocialNetwork throws it when a request of the same kind is still pending.
package com.androidsocialnetworks.lib;

public class SocialNetworkException extends RuntimeException {
    public SocialNetworkException(String message) {
        super(message);
    }
}
