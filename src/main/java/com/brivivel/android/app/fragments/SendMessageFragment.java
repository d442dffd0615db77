/*
 * Screen for writing a short message, optionally with a photo, and posting it through
 * SocialProvider, then copying it to the social networks whose boxes are ticked. newInstance
 * stores the photo Uri in the arguments and onCreate reads it back. onViewCreated then uses the
 * Uri to build the image-reading and upload chain that sendMessage later subscribes to. The
 * checkbox order Twitter, Facebook, LinkedIn is shared by index between the settings subscription,
 * crossShare and getSocialNetworkByIndex. Ticking a box runs a login first and keeps the box
 * ticked only once that login succeeds.
 */
package com.brivivel.android.app.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnCheckedChanged;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okio.Okio;

import rx.Observable;
import rx.android.observables.ViewObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import amazon.AmazonS3Tool;

public class SendMessageFragment extends BaseAppFragment implements Injectable {
    private static final String PARAM_PHOTO_URI = "SendMessageFragment.PARAM_PHOTO_URI";
    /**
     * Used only for the remaining-character counter; for example, 12 typed characters show 128.
     */
    private static final int MAX_MESSAGE_LENGTH = 140;

    @InjectView(R.id.photo_image_view) ImageView mPhotoImageView;
    @InjectView(R.id.message_edit_text) EditText mEditText;
    @InjectView(R.id.chars_left_text_view) TextView mCharLeftTextView;
    @InjectView(R.id.progress_layout) ProgressLayout mProgressLayout;
    @InjectViews({R.id.twitter_checkbox, R.id.facebook_checkbox, R.id.linked_in_checkbox})
        List<CheckBox> mSocialCheckboxes;

    @Inject SocialProvider mSocialProvider;
    @Inject ObjectMapper mObjectMapper;
    @Inject ReactiveDataFacade mReactiveDataFacade;
    @Inject KeenHelper mKeenHelper;
    @Inject FlowUtils mFlowUtils;

    /**
     * Set in onViewCreated and read by getSocialNetworkByIndex to turn a checkbox index into a
     * network.
     */
    private SocialNetworkManager mSocialNetworkManager;

    /**
     * Null for a text-only post. It selects the title, hides the image view and decides whether
     * sendMessage posts text or uploads a photo.
     */
    private Uri photoUri;

    /**
     * The framework restores arguments when it recreates the fragment, so onCreate can read the
     * Uri back from them.
     */
    public static SendMessageFragment newInstance(final Uri photoUri) {
        final Bundle args = new Bundle();
        args.putParcelable(PARAM_PHOTO_URI, photoUri);

        final SendMessageFragment sendMessageFragment = new SendMessageFragment();
        sendMessageFragment.setArguments(args);
        return sendMessageFragment;
    }

    @Override
    public String getTitle(final Context context) {
        return photoUri != null ? "Add Caption" : "Create Post";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        photoUri = getArguments().getParcelable(PARAM_PHOTO_URI);

        // Placed after photoUri is set, because getTitle chooses "Add Caption" or "Create Post"
        // from it.
        getBaseActivity().setupTitle(this);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_send_message, menu);
    }

    /**
     * Guards against a second send while one is in flight. sendMessage clears it on entry, and
     * only the two error handlers set it back, since a successful send leaves the screen.
     */
    private boolean sendEnabled = true;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Null settings are filtered out. Each non-null value shows or hides the boxes by index,
        // so the list order must stay Twitter, Facebook, LinkedIn.
        unsubscribeOnDestroyView(
                mReactiveDataFacade.getSocialSettings()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(RxUtils.notNull)
                        .subscribe(socialSettings -> {
                            mSocialCheckboxes.get(0).setVisibility(socialSettings.twitterSharing ? View.VISIBLE : View.GONE);
                            mSocialCheckboxes.get(1).setVisibility(socialSettings.facebookSharing ? View.VISIBLE : View.GONE);
                            mSocialCheckboxes.get(2).setVisibility(socialSettings.linkedinSharing ? View.VISIBLE : View.GONE);
                        })
        );
        mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);

        if (photoUri != null) {
            // Reads the whole photo into memory on the io scheduler. Any failure opening or
            // reading the stream is rethrown unchecked, so it arrives as an error of the
            // observable.
            mRawImageBytes = RxUtils.async(() -> {
                final ContentResolver contentResolver = getActivity().getContentResolver();
                try {
                    final InputStream is = contentResolver.openInputStream(photoUri);
                    return Okio.buffer(Okio.source(is)).readByteArray();
                } catch (final Exception e) {
                    throw new RuntimeException(e);
                }
            }, Schedulers.io());

            // Only assembles the read-then-upload chain and maps the upload result to its string
            // form; sendMessage subscribes to it for the photo post.
            imageUploadUrlObservable = mRawImageBytes
                    .flatMap(imageBytes -> AmazonS3Tool.upload(imageBytes))
                    .map(url -> url.toString());
        }

        if (photoUri == null) {
            mPhotoImageView.setVisibility(View.GONE);
        } else {
            // Picasso scales the image to the view's size and skips its memory cache for this
            // load.
            Picasso.with(getActivity())
                    .load(photoUri)
                    .fit()
                    .skipMemoryCache()
                    .into(mPhotoImageView);
        }

        unsubscribeOnDestroyView(ViewObservable.text(mEditText, true).subscribe(e -> {
            mCharLeftTextView.setText(String.valueOf(MAX_MESSAGE_LENGTH - e.text.length()));
        }));
        // Focuses the message field and asks for the soft keyboard so the user can type at once.
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean result;
        // The send item starts sendMessage and consumes the event; other items go to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.send_send_send:
                sendMessage();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public void sendMessage() {
        // The send logic is handed as a lambda to mFlowUtils.loginedAction along with the
        // activity, and the returned subscription is released with the view.
        unsubscribeOnDestroyView(mFlowUtils.loginedAction(() -> {
            final String text = mEditText.getText().toString();

            // A post needs either a photo or non-blank text: "   " with no photo is rejected,
            // while a photo with empty text is sent.
            if (photoUri == null && TextUtils.isEmpty(text.trim())) {
                Toast.makeText(getActivity(), "Message is empty", Toast.LENGTH_SHORT).show();
            } else {
                if (sendEnabled) {
                    sendEnabled = false;
                    Toast.makeText(getActivity(), "Sending", Toast.LENGTH_SHORT).show();
                    mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

                    if (photoUri == null) {
                        // Text-only path: on success the post is cross-shared without an image and
                        // reported, the keyboard is hidden and the screen is closed. finallyDo
                        // restores the content state after both success and error.
                        unsubscribeOnDestroyView(mSocialProvider.timelineCreatePost(text)
                                .observeOn(AndroidSchedulers.mainThread())
                                .finallyDo(() -> mProgressLayout.switchState(ProgressLayout.State.CONTENT))
                                .subscribe(
                                        (String[] response) -> {
                                            crossShare(null, text);
                                            mKeenHelper.reportMadePost(response[0]);

                                            Toast.makeText(getActivity(), "Message sent!", Toast.LENGTH_SHORT).show();

                                            InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(
                                                    Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                                            getBaseActivity().onBackPressed();
                                        },
                                        (Throwable ex) -> {
                                            // Re-enables sending so the user can retry, then asks
                                            // the facade to refresh the profile and attendee data.
                                            sendEnabled = true;
                                            Utils.userError(getActivity(), ex, "Can not create post", "photo send error");
                                            mReactiveDataFacade.updateProfile();
                                            mReactiveDataFacade.updateMyAttendee();
                                        }));
                    } else {
                        // Photo path: the URL from imageUploadUrlObservable is passed with the
                        // text to timelineCreatePhoto, so the post is created only after the
                        // upload emits.
                        unsubscribeOnDestroyView(imageUploadUrlObservable
                                .flatMap(imageUrl -> mSocialProvider.timelineCreatePhoto(text, imageUrl))
                                .observeOn(AndroidSchedulers.mainThread())
                                .finallyDo(() -> mProgressLayout.switchState(ProgressLayout.State.CONTENT))
                                .subscribe(
                                        (String[] response) -> {
                                            mKeenHelper.reportMadePhoto(response[0]);

                                            // Blocks until mRawImageBytes emits its one byte
                                            // array, which crossShare writes to a temp file for
                                            // each ticked network.
                                            crossShare(mRawImageBytes.toBlocking().single(), text);

                                            Toast.makeText(getActivity(), "Photo sent!", Toast.LENGTH_SHORT).show();
                                            Utils.hideKeyboard(getBaseActivity(), mEditText);
                                            getBaseActivity().onBackPressed();
                                        },
                                        (Throwable ex) -> {
                                            sendEnabled = true;
                                            Utils.userError(getActivity(), ex, "Can not post photo", "photo send error");
                                            mReactiveDataFacade.updateProfile();
                                            mReactiveDataFacade.updateMyAttendee();
                                        }
                                ));
                    }
                }
            }
        }, getBaseActivity()));
    }

    private Observable<String> imageUploadUrlObservable;

    private Observable<byte[]> mRawImageBytes;

    /**
     * For each ticked box, sends the message to the network at that index, with a photo file when
     * rawImage is non-null and as plain text otherwise. Each send has its own subscription, gives
     * up after one minute and only logs its outcome, so a failure here never reaches the user.
     */
    private void crossShare(final byte[] rawImage, final String message) {
        for (int i = 0; i < mSocialCheckboxes.size(); i++) {
            if (mSocialCheckboxes.get(i).isChecked()) {
                final SocialNetwork socialNetwork = getSocialNetworkByIndex(i);

                // With no image, Observable.just(null) emits one null, which makes the flatMap
                // below choose the text-only send.
                Observable<File> fileTmp = rawImage != null
                        ? RxUtils.saveTempFile(rawImage, getActivity())
                        : Observable.just((File) null);

                fileTmp
                        .flatMap(file -> file == null
                                ? SocialManagerUtils.sendMessageObservable(socialNetwork, message)
                                : SocialManagerUtils.sendPhotoObservable(socialNetwork, message, file))
                        .timeout(1, TimeUnit.MINUTES)
                        .subscribe(
                                ok -> {
                                    Timber.d("Message send to SN %s", socialNetwork.toString());
                                },
                                e -> {
                                    Timber.e(e, "Message NOT send to SN %s", socialNetwork.toString());
                                });
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_send_message;
    }

    /**
     * Set while a box is ticked again after a successful login, so the listener does not start
     * another login.
     */
    private boolean mRestoringSocialCheck;

    /**
     * Only a tick by the user acts: unticking does nothing, and the box stays unticked unless the
     * login succeeds. For example, ticking Facebook gives index 1. The method then shows progress,
     * unticks the box and logs in; on success it re-ticks the box and starts the check routine.
     */
    @OnCheckedChanged({R.id.twitter_checkbox, R.id.facebook_checkbox, R.id.linked_in_checkbox})
    protected void socialButtonChanged(final CheckBox checkbox, final boolean checked) {
        if (checked && !mRestoringSocialCheck) {
            final int buttonIndex = mSocialCheckboxes.indexOf(checkbox);
            final SocialNetwork socialNetwork = getSocialNetworkByIndex(buttonIndex);

            mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

            // Fires this listener again with false, which the if above ignores. The later
            // setChecked(true) re-enters with true, which the flag makes the if above ignore.
            checkbox.setChecked(false);

            // finallyDo hides the progress on both outcomes. On error the box stays unticked and a
            // toast is shown.
            unsubscribeOnDestroyView(
                    SocialManagerUtils.loginObservable(socialNetwork)
                            .finallyDo(() -> mProgressLayout.switchState(ProgressLayout.State.CONTENT))
                            .subscribe(
                                    ok -> {
                                        mRestoringSocialCheck = true;
                                        checkbox.setChecked(true);
                                        mRestoringSocialCheck = false;
                                        // Registered with unsubscribeOnDestroy, not with
                                        // unsubscribeOnDestroyView as the login subscription is.
                                        unsubscribeOnDestroy(SocialManagerUtils.startSNcheckRoutine(getActivity(), socialNetwork, mReactiveDataFacade,
                                                        mSocialProvider, mObjectMapper)
                                        );
                                    },
                                    ex -> {
                                        Toast.makeText(getActivity(), "Can not connect to social network", Toast.LENGTH_SHORT).show();
                                        Timber.e(ex, "Can not connect to social network");
                                    }
                            )
            );
        }
    }

    /**
     * Maps a position in mSocialCheckboxes to its network: 0 is Twitter, 1 is Facebook and 2 is
     * LinkedIn. Any other index, such as -1 from indexOf, gives null.
     */
    private SocialNetwork getSocialNetworkByIndex(final int index) {
        final SocialNetwork socialNetwork;

        switch (index) {
            case 0:
                socialNetwork = mSocialNetworkManager.getTwitterSocialNetwork();
                break;
            case 1:
                socialNetwork = mSocialNetworkManager.getFacebookSocialNetwork();
                break;
            case 2:
                socialNetwork =  mSocialNetworkManager.getLinkedInSocialNetwork();
                break;
            default:
                socialNetwork = null;
        }

        return socialNetwork;
    }
}
