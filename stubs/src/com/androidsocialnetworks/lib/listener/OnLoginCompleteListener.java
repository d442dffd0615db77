// Stand-in for the sign-in library's listener OnLoginCompleteListener, written for this project from
// the app's callers (SocialManagerUtils, BaseLoginFragment): the stand-in SocialNetwork calls it
// back on the main thread. onError is part of the contract; the stand-in never fails a request.
package com.androidsocialnetworks.lib.listener;

public interface OnLoginCompleteListener {
    void onLoginSuccess(int socialNetworkID);

    void onError(int socialNetworkID, String requestID, String errorMessage, Object data);
}
