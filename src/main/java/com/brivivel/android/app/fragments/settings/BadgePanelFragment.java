/*
 * Lets the user edit a badge's name, company, position, objective and avatar, then create or
 * update it through SocialProvider. onCreate builds a cached badge stream that yields null for a
 * new badge, plus a BehaviorSubject of image URL streams seeded with the badge's or bundle's icon.
 * onViewCreated fills the fields, turns avatar clicks into pick requests and draws whichever image
 * stream was pushed last. Picked images are cropped or sent straight to showAndUploadImage, which
 * pushes a local preview and then an upload stream. save combines the latest URL with the badge
 * stream.
 */
package com.brivivel.android.app.fragments.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.InjectView;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.ImagePickFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.profile.Attributes;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.FlattenOperator;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.soundcloud.android.crop.Crop;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.inject.Inject;

import amazon.AmazonS3Tool;

import okio.Okio;

import rx.Observable;
import rx.android.events.OnClickEvent;
import rx.android.observables.ViewObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class BadgePanelFragment extends BaseAppFragment
        implements Injectable, ImagePickFragment.ImagePickerReceiver {

    /**
     * Tag of the image picker child fragment, used both to add it and to find it again later.
     */
    private static final String IMAGE_PICKER_TAG = "IMAGE_PICKER_TAG";

    /**
     * Argument key for the badge id; when it is absent, the fragment treats the badge as new.
     */
    protected static final String BADGE_ID = "badgeId";
    /**
     * Argument key for a ProfileDataBundle that pre-fills the fields and icon of a new badge.
     */
    public static final String DATA = "data";

    private boolean mIsNewBadge;
    private boolean mIsSingle;

    @Inject
    SocialProvider mSocialProvider;

    @Inject
    ReactiveDataFacade mReactiveDataFacade;

    @InjectView(R.id.name_edit_text)
    protected EditText mNameEditText;

    @InjectView(R.id.company_edit_text)
    protected EditText mCompanyEditText;

    @InjectView(R.id.position_edit_text)
    protected EditText mPositionEditText;

    @InjectView(R.id.objective_edit_text)
    protected EditText mObjectiveEditText;

    @InjectView(R.id.avatar_image_view)
    ImageView mAvatarImageView;

    @Inject
    HoustonProvider mHoustonProvider;

    /**
     * Holds streams of local image URIs that are shown as instant previews; save never reads this
     * subject, so a preview URI alone is never stored.
     */
    private BehaviorSubject<Observable<String>> previewImageObservables = BehaviorSubject.create();
    /**
     * Holds streams of avatar URLs that save may store; the latest stream is the current avatar,
     * starting with the initial icon and replaced by each upload.
     */
    private BehaviorSubject<Observable<String>> imageObservables;

    /**
     * Emits the badge to edit, or null for a new one; it is shared by the image seed, the form
     * fill and save.
     */
    private Observable<Badge> mBadgeObservable;

    /**
     * Opens an existing badge by id; no DATA bundle is passed in this case.
     */
    public static BadgePanelFragment newInstance(String badgeId) {
        BadgePanelFragment fragment = new BadgePanelFragment();
        Bundle args = new Bundle();
        args.putString(BADGE_ID, badgeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens a new badge pre-filled from a profile bundle; because there is no BADGE_ID argument,
     * mIsNewBadge becomes true.
     */
    public static BadgePanelFragment newInstance(ProfileDataBundle dataBundle) {
        BadgePanelFragment fragment = new BadgePanelFragment();
        Bundle args = new Bundle();
        args.putParcelable(DATA, dataBundle);
        fragment.setArguments(args);
        return fragment;
    }

    private SocialNetworkManager mSocialNetworkManager;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);

        // After recreation, the fragment manager restores the picker under its tag, so adding it
        // again would leave two pickers.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(new ImagePickFragment(), IMAGE_PICKER_TAG).commit();
        }

        final String badgeId = getArguments().getString(BADGE_ID);

        mIsNewBadge = badgeId == null;
        // Neither factory sets isSingle, so it is false unless a caller adds it to the arguments.
        mIsSingle = getArguments().getBoolean("isSingle");

        // The app config is awaited but not used. For an existing badge, the first badge list goes
        // through FlattenOperator and is filtered to the matching id; for a new badge, a single
        // null is emitted. first plus cache keep one upstream request, shared by every subscriber
        // and replayed to later ones.
        mBadgeObservable = mHoustonProvider.getApplicationConfig()
                .flatMap(new Func1<AppStageConfig, Observable<Badge>>() {
                    @Override
                    public Observable<Badge> call(AppStageConfig config) {
                        return !mIsNewBadge ?
                                mReactiveDataFacade.updateMyBadges()
                                        .first()
                                        .lift(new FlattenOperator<Badge>())
                                        .filter(new Func1<Badge, Boolean>() {
                                            @Override
                                            public Boolean call(Badge badge) {
                                                return badge.id.equals(badgeId);
                                            }
                                        })
                                : Observable.<Badge>just(null);
                    }
                })
                .first()
                .cache()
                .observeOn(AndroidSchedulers.mainThread());

        Observable<String> initialImageUrl = mBadgeObservable.map(new Func1<Badge, String>() {
            @Override
            public String call(Badge badge) {
                // For a new badge the emitted value is null, so the condition reduces to
                // !mIsNewBadge: an existing badge gives its icon, and a new one gives the bundle's
                // icon URL if a bundle was passed.
                if ((badge != null && !mIsSingle) || !mIsNewBadge) {
                    return badge.attrs.icon;
                } else {
                    ProfileDataBundle bundle = getArguments().getParcelable(DATA);
                    return bundle != null ? bundle.iconUrl : null;
                }
            }
        }).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return !TextUtils.isEmpty(s);
            }
        }).singleOrDefault(null);

        // Empty or null URLs are filtered out, and singleOrDefault then yields null, so the seed
        // stream gives exactly one value, with null meaning no avatar; seeding the subject lets
        // both the view and save see it before any upload.
        imageObservables = BehaviorSubject.create(initialImageUrl);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unsubscribeOnDestroyView(
                mBadgeObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Badge>() {
                            @Override
                            public void call(Badge badge) {
                                // This takes the same branch as the icon seed. For a new badge,
                                // the text fields come from the bundle and its icon is pushed
                                // again as the current image stream.
                                if ((badge != null && !mIsSingle)|| !mIsNewBadge) {
                                    Attributes attrs = badge.attrs;

                                    mNameEditText.setText(attrs.name);
                                    mCompanyEditText.setText(attrs.company);
                                    mPositionEditText.setText(attrs.position);
                                    mObjectiveEditText.setText(attrs.objective);
                                } else {
                                    final ProfileDataBundle bundle = getArguments().getParcelable(DATA);

                                    if (bundle != null) {
                                        mNameEditText.setText(bundle.name);
                                        mPositionEditText.setText(bundle.position);
                                        mCompanyEditText.setText(bundle.company);

                                        imageObservables.onNext(
                                                Observable.just(bundle.iconUrl));
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable error) {
                                // If an existing id is missing from the list, the filter emits
                                // nothing and first then errors, so this path also closes the
                                // screen.
                                Utils.userError(getActivity(), error, "Can not load badge now", "badge fetching error");
                                closeFragment();
                            }
                        }));

        // switchMap rebinds avatar clicks to each new profile, so a click always passes the latest
        // profile to the picker.
        unsubscribeOnDestroyView(mReactiveDataFacade.getProfileUpdates()
                .switchMap(new Func1<Profile, Observable<Profile>>() {
                    @Override
                    public Observable<Profile> call(final Profile profile) {
                        return ViewObservable.clicks(mAvatarImageView, false)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .map(new Func1<OnClickEvent, Profile>() {
                                    @Override
                                    public Profile call(OnClickEvent onClickEvent) {
                                        return profile;
                                    }
                                });
                    }
                })
                .subscribe(new Action1<Profile>() {
                    @Override
                    public void call(Profile profile) {
                        getImagePickFragment().requestImage(profile, mSocialNetworkManager, getActivity());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Utils.userError(getActivity(), error, "Can not fetch profile", "profile loading error");
                    }
                }));

        // Both subjects are merged, and switchOnNext follows only the most recently pushed stream,
        // dropping the older one. Each inner stream's error is turned into an empty stream, so one
        // failed image does not end the display subscription.
        unsubscribeOnDestroyView(Observable.switchOnNext(imageObservables.mergeWith(previewImageObservables)
                .map(new Func1<Observable<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Observable<String> observable) {
                        return observable.onErrorResumeNext(new Func1<Throwable, Observable<String>>() {
                            @Override
                            public Observable<String> call(Throwable throwable) {
                                return Observable.empty();
                            }
                        });
                    }
                }))
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // Empty strings become null because Picasso rejects an empty path but
                        // accepts null.
                        if (TextUtils.isEmpty(s)) {
                            return null;
                        }
                        return s;
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Timber.d("image upladed and url=%s", s);

                        Picasso.with(getActivity())
                                .load(s)
                                .placeholder(mAvatarImageView.getDrawable())
                                .error(R.drawable.badge_settings_add_photo)
                                .fit()
                                .transform(
                                        new RoundedTransformation(
                                                getActivity().getResources().getDimensionPixelSize(R.dimen.extra_small_margin)
                                                        - getActivity().getResources().getDimensionPixelSize(R.dimen.extra_extra_small_margin),
                                                getActivity().getResources().getDimensionPixelSize(R.dimen.extra_extra_small_margin)
                                        )
                                )
                                .into(mAvatarImageView);
                    }
                }));

    }

    /**
     * The picker is looked up by tag rather than kept in a field, so the instance restored after
     * recreation is the one found.
     */
    private ImagePickFragment getImagePickFragment() {
        return (ImagePickFragment) getChildFragmentManager().findFragmentByTag(IMAGE_PICKER_TAG);
    }

    /**
     * The preview URI is drawn at once; the upload stream is pushed right after it and becomes the
     * followed stream, replacing the preview when the S3 URL arrives.
     */
    private void showAndUploadImage(Uri imageUri) {
        // set placeholder image right on loading start
        previewImageObservables.onNext(Observable.just(imageUri.toString()));

        // prepare new url observable and dispatch it
        Observable<String> observable =
                downloadImage(imageUri)
                        .flatMap(new Func1<byte[], Observable<URL>>() {
                            @Override
                            public Observable<URL> call(byte[] bytes) {
                                return AmazonS3Tool.upload(bytes);
                            }
                        })
                        .map(new Func1<URL, String>() {
                            @Override
                            public String call(URL url) {
                                return url.toString();
                            }
                        })
                        .cache()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Utils.showAlert(getActivity(), "Sorry, error happened durin image loading");
                            }
                        })
                        .onErrorReturn(
                                new Func1<Throwable, String>() {
                                    @Override
                                    public String call(Throwable throwable) {
                                        return null;
                                    }
                                }
                        );

        // cache makes the display subscription and a later save share one download and upload
        // instead of repeating them. After a failure the stream yields null, so save then stores
        // no image URL.
        imageObservables.onNext(observable);
    }

    /**
     * Reads the image bytes: a URI whose scheme starts with http goes through OkHttp, and any
     * other URI, such as content or file, goes through the content resolver. IOExceptions and
     * other exceptions are rethrown unchecked so they reach the observer as onError.
     */
    private Observable<byte[]> downloadImage(final Uri imageUri) {
        Observable<byte[]> observable;

        if (imageUri.getScheme().startsWith("http")) {
            OkHttpClient client = new OkHttpClient();
            observable = RxUtils.fromOkCall(
                    client.newCall(
                            new Request.Builder()
                                    .url(imageUri.toString())
                                    .build()
                    ))
                    .map(new Func1<Response, byte[]>() {
                        @Override
                        public byte[] call(Response resp) {
                            try {
                                byte[] bytes = resp.body().bytes();
                                // Closing the body once the bytes are read releases the response.
                                resp.body().close();
                                return bytes;
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
        } else {
            observable = RxUtils.async(new Func0<byte[]>() {
                @Override
                public byte[] call() {
                    try {
                        InputStream inputStream = getActivity().getContentResolver().openInputStream(imageUri);

                        byte[] bytes = Okio.buffer(Okio.source(inputStream)).readByteArray();
                        inputStream.close();

                        return bytes;
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }

        return observable;
    }

    /**
     * Returns an error stream instead of throwing when the name is blank; for example, "  " trims
     * to empty and fails. Otherwise it waits for the first URL of the current image stream, so a
     * pending upload finishes before the badge is written. A null badge selects badgeCreate, and
     * any other badge selects badgeSave with its id and rev.
     */
    protected Observable<String[]> save() {

        final String name = mNameEditText.getText().toString();
        final String company = mCompanyEditText.getText().toString();
        final String position = mPositionEditText.getText().toString();
        final String objective = mObjectiveEditText.getText().toString();

        if ((!TextUtils.isEmpty(name))
                && (!TextUtils.isEmpty(name.trim()))) {
            return Observable.switchOnNext(imageObservables)
                    .first()
                    .flatMap(new Func1<String, Observable<String[]>>() {
                        @Override
                        public Observable<String[]> call(final String imageUrl) {
                            return mBadgeObservable.flatMap(new Func1<Badge, Observable<String[]>>() {
                                @Override
                                public Observable<String[]> call(Badge badge) {
                                    return badge == null

                                            ? mSocialProvider.badgeCreate(name, imageUrl,
                                            company, position, objective)

                                            : mSocialProvider.badgeSave(badge.id, badge.rev,
                                            name, imageUrl, company, position, objective);
                                }
                            });
                        }
                    });
        } else {
            return Observable.error(new ExplainedException(
                    "Profile is empty"
            ));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_badge_settings;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful crop result is handled here; every other result, including the
        // picker's own requests, is passed on to the picker fragment.
        if (resultCode == Activity.RESULT_OK && requestCode == Crop.REQUEST_CROP) {
            Uri imageUri = Crop.getOutput(data);
            showAndUploadImage(imageUri);

            Timber.d("image from crop tool received");
        } else {
            getImagePickFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onImageReceived(Uri uri) {
        // Any earlier crop output at this path is deleted before the path is reused.
        File outputDir = new File(getBaseActivity().getCacheDir(), "cropped");

        if (outputDir.exists()) {
            outputDir.delete();
        }

        // Remote images skip cropping and are uploaded directly; local ones are first cropped to a
        // square of at most 1024 by 1024 pixels.
        if (uri.getScheme().contains("http")) {
            showAndUploadImage(uri);
        } else {
            openCropActivity(uri, outputDir);
        }
    }

    private void openCropActivity(Uri uri, File outputFile) {
        Crop.of(uri, Uri.fromFile(outputFile))
                .withMaxSize(1024, 1024)
                .asSquare()
                .start(getBaseActivity());
    }

    @Override
    public void onImagePickError(Throwable ex) {
        // A message containing "cancel" in any case, such as "User Cancelled", counts as the user
        // backing out and shows no error; a null message still shows one.
        if (ex.getMessage() == null || !ex.getMessage().toLowerCase().contains("cancel")) {
            Utils.userError(getActivity(), ex, "Sorry, image processing error", "Image uploading failed");
        }
    }
}
