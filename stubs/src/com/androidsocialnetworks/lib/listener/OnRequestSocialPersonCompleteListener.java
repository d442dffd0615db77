// Stand-in for the sign-in library's listener OnRequestSocialPersonCompleteListener, written for this project from
// the app's callers (SocialManagerUtils, BaseLoginFragment): the stand-in SocialNetwork calls it
// back on the main thread. onError is part of the contract; the stand-in never fails a request.
package com.androidsocialnetworks.lib.listener;

import com.androidsocialnetworks.lib.SocialPerson;

public interface OnRequestSocialPersonCompleteListener {
    void onRequestSocialPersonSuccess(int socialNetworkID, SocialPerson socialPerson);

    void onError(int socialNetworkID, String requestID, String errorMessage, Object data);
}
