/*
 * Shows a timeline post or photo thread with its replies, and lets the user like, unlike and
 * reply. Every reload goes through the updates subject: onCreate turns each signal into a fresh
 * fetch of the thread, and onViewCreated subscribes to that stream three times, to fill the
 * header, the owner's badge and the like button's action. Sending a like or a reply, or receiving
 * a matching local broadcast, pushes a signal into updates, so the thread is fetched again and
 * every subscriber redraws. onCreate must run before onViewCreated, which reads
 * mDetailsObservable.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.timeline.RepliesAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.profile.Attributes;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import rx.Observable;
import rx.android.events.OnClickEvent;
import rx.android.observables.AndroidObservable;
import rx.android.observables.ViewObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class PostDetailsFragment extends BaseAppFragment implements Injectable {

    /**
     * Both arguments are read back in onCreate. hasImage also decides whether onCreateView adds
     * the message-and-likes header.
     */
    public static PostDetailsFragment newInstance(String postId, boolean hasImage) {
        Bundle args = new Bundle();
        args.putString("postId", postId);
        args.putBoolean("hasImage", hasImage);
        PostDetailsFragment fragment = new PostDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @InjectView(R.id.sendButton)
    TextView sendButton;

    @InjectView(R.id.list)
    ListView mListView;

    @InjectView(R.id.post_time_text_view)
    @Optional
    TextView mPostTimeTextView;

    @InjectView(R.id.message_text_view)
    @Optional
    TextView messageTextView;

    @InjectView(R.id.comment_edit_text)
    EditText commmentEditText;

    @InjectView(R.id.likeBadgesLayout)
    @Optional
    LinearLayout likesLinearLayout;

    @InjectView(R.id.likeButton)
    @Optional
    TextView likeButton;

    @InjectView(R.id.badge_layout)
    @Optional
    View badgeLayout;

    @InjectView(R.id.photo_image_view)
    @Optional
    ImageView badgeIconImageView;

    @InjectView(R.id.name_text_view)
    @Optional
    TextView badgeNameTextView;

    @InjectView(R.id.company_text_view)
    @Optional
    TextView badgeCompanyTextView;

    @InjectView(R.id.position_text_view)
    @Optional
    TextView badgePositionTextView;


    @Inject
    SocialProvider mSocialProvider;

    @Inject
    ReactiveDataFacade mReactiveDataFacade;

    @Inject
    KeenHelper mKeenHelper;

    /**
     * Built once in onCreate and shared by the subscriptions made in onViewCreated.
     */
    private Observable<TimelineDetails> mDetailsObservable;

    private String postId;
    private boolean hasImage;

    // seeded so the details are loaded as soon as someone subscribes
    private final BehaviorSubject<Void> updates = BehaviorSubject.create((Void) null);

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_post_details;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_post_details, container, false);

        // hasImage is already set here, because onCreate runs before onCreateView.
        if (!hasImage) {
            // add post header with message and likes
            ListView listView = (ListView) v.findViewById(R.id.list);
            View header = inflater.inflate(R.layout.post_details_header, listView, false);
            listView.addHeaderView(header);
        }

        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        postId = getArguments().getString("postId");
        hasImage = getArguments().getBoolean("hasImage");

        // Retaining the instance keeps postId, hasImage and the updates subject across
        // configuration changes. Because the subject still holds its last signal, a new view's
        // subscription triggers a fetch right away.
        setRetainInstance(true);

        // switchMap drops a fetch still in flight when a new signal arrives, so only the latest
        // thread reaches the view. replay(1).refCount() shares one fetch among the subscribers
        // while at least one is subscribed. observeOn comes last so that every subscriber receives
        // results on the main thread.
        mDetailsObservable = updates
                .switchMap(aVoid -> hasImage?
                        mSocialProvider.fetchTimelinePhotoThread(postId) :
                        mSocialProvider.fetchTimelinePostThread(postId))
                .replay(1)
                .refCount()
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Enables sendButton only while the comment text is non-empty. The true flag emits the
        // current text at once, so the button starts disabled when the field is empty.
        unsubscribeOnDestroyView(ViewObservable.text(commmentEditText, true)
                        .map(input -> TextUtils.isEmpty(input.text))
                        .subscribe(empty -> sendButton.setEnabled(!empty))
        );

        unsubscribeOnDestroyView(
                mDetailsObservable
                        .subscribe(details -> {
                            // The report is sent on every emission, including reloads after a like
                            // or a reply, not only on first display.
                            mKeenHelper.reportViewContentScreenOf(details.owner.id, details.id);

                            // These header views are used only without an image, matching the
                            // header that onCreateView adds in that case.
                            if (!hasImage) {
                                //show post
                                badgeLayout.setOnClickListener(view1 -> getBaseActivity().switchContent(AttendeeActivityFragment.newInstance(details.owner.id)));

                                messageTextView.setText(details.attrs.get("text"));
                                likeButton.setCompoundDrawablesWithIntrinsicBounds(
                                        details.isLiked ?
                                                R.drawable.ic_timeline_icon_like_active
                                                :
                                                R.drawable.ic_timeline_icon_like_normal, 0, 0, 0);

                                // The layout is cleared first because this block runs again on
                                // every reload; otherwise badges from earlier loads would pile up.
                                likesLinearLayout.removeAllViews();

                                int likesCount = 0;
                                // Hidden likes are neither shown nor counted, so likesCount can be
                                // smaller than the number of likes. For example, three likes with
                                // one hidden give two badges and the text "2 likes".
                                for (TimelineDetails.Like like : details.likes) {
                                    if (like.hidden.status) {
                                        continue;
                                    }

                                    ImageView badgeImage = new ImageView(getActivity());
                                    badgeImage.setBackgroundResource(R.drawable.border);
                                    int padding = Utils.dipToPixels(getBaseActivity(), 2);
                                    badgeImage.setPadding(padding, padding, padding, padding);

                                    int size = getResources().getDimensionPixelSize(R.dimen.like_avatar_icon_size);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);

                                    int margin = getResources().getDimensionPixelSize(R.dimen.extra_small_margin);
                                    params.setMargins(0, 0, margin, 0);

                                    // The badge is added before its image loads, so it holds its
                                    // slot and size while Picasso fetches in the background. An
                                    // empty icon URL gets the no_avatar image instead.
                                    likesLinearLayout.addView(badgeImage, params);
                                    String imageUrl = like.owner.badge.attrs.icon;

                                    if (TextUtils.isEmpty(imageUrl)) {
                                        badgeImage.setImageResource(R.drawable.no_avatar);
                                    } else {
                                        Picasso.with(getActivity()).load(imageUrl).into(badgeImage);
                                    }

                                    likesCount += 1;
                                }

                                // Only exactly one like gets the singular form; zero gets "no
                                // likes", and two or more use the count.
                                if (likesCount == 0) {
                                    likeButton.setText("no likes");

                                } else if (likesCount == 1) {
                                    likeButton.setText("1 like");

                                } else {
                                    likeButton.setText(String.format("%d likes", likesCount));
                                }

                                mPostTimeTextView.setText(Utils.getRelativeTimeSpanString(details.createdAt.getTime()));
                            }

                            // replies adapter
                            RepliesAdapter repliesAdapter = new RepliesAdapter(getActivity(), details.replies);
                            // A new adapter is built on each load instead of updating the old one,
                            // so the list always shows the full reply set from the latest fetch.
                            mListView.setAdapter(repliesAdapter);
                        }, throwable -> {
                            // Any load failure is shown to the user and closes the screen.
                            Utils.userError(getActivity(), throwable, "Comments loading error", "like/dislike error");
                            closeFragment();
                        })
        );

        // Follows the owner of whichever post was loaded last: switchMap drops the previous
        // owner's update stream whenever the details reload. The second observeOn applies profile
        // updates on the main thread whatever thread getAttendeeUpdates emits on.
        unsubscribeOnDestroyView(
                mDetailsObservable
                        .switchMap(timelineDetails -> mReactiveDataFacade.getAttendeeUpdates(timelineDetails.owner.id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(attendee -> {
                            Attributes profile = attendee.badge.attrs;

                            final String photoUrl = profile.icon;
                            // With no icon URL, the image view keeps whatever it showed before.
                            if (!TextUtils.isEmpty(photoUrl)) {
                                Picasso.with(getActivity())
                                        .load(photoUrl)
                                        .fit()
                                        .centerInside()
                                        .into(badgeIconImageView);
                            }

                            Utils.setValueOrHide(profile.name, badgeNameTextView);
                            Utils.setValueOrHide(profile.company, badgeCompanyTextView);
                            Utils.setValueOrHide(profile.position, badgePositionTextView);
                        }, throwable -> {
                            Timber.e(throwable, "can not set profile");
                        })
        );

        // Each load re-binds the like button's clicks to that load's isLiked value, so a click
        // toggles from the latest known state. For example, on a liked post a click calls
        // unlike(postId), triggers a reload, and the next load has isLiked false. flatMap lets a
        // like or unlike already sent finish even if the details reload meanwhile.
        unsubscribeOnDestroyView(
                mDetailsObservable
                        .switchMap(details -> ViewObservable.clicks(likeButton, false)
                                .map((OnClickEvent event) -> details.isLiked))
                        // like if not liked, unlike otherwise
                        .flatMap(isLiked -> isLiked ? mSocialProvider.unlike(postId) : mSocialProvider.like(postId))
                        .subscribe(result -> {
                            // The icon and the count change only through this reload; nothing is
                            // updated locally.
                            updates.onNext(null);
                        }, throwable -> {
                            Timber.e(throwable, "Not liked/unliked");
                        })
        );

    }

    @Override
    public void onResume() {
        super.onResume();

        // Listens only while the fragment is resumed. The part of itemId before the first "/" must
        // equal postId: with postId "abc", the itemIds "abc/123" and "abc" reload, but "abd/123"
        // does not.
        unsubscribeOnPause(
                AndroidObservable
                        .fromLocalBroadcast(getActivity(),
                                new IntentFilter("COM.BRIVIVEL.LIKE_REPLY_UPDATE"))
                        .observeOn(Schedulers.computation())
                        .subscribe(intent -> {
                            String itemId = intent.getStringExtra("itemId");
                            String [] temp = itemId.split("/");
                            String posdId = temp[0];
                            if (postId.equals(posdId)) {
                                updates.onNext(null);
                            }
                        })
        );
    }

    @OnClick(R.id.sendButton)
    protected void comment() {
        final String body = commmentEditText.getText().toString();
        // Empty input does nothing; the text watcher in onViewCreated also keeps the button
        // disabled in that case.
        if (!TextUtils.isEmpty(body)) {
            // Tied to the fragment's lifetime rather than the view's. On success the field is
            // cleared, a reload is triggered to show the new reply, and the keyboard is hidden.
            unsubscribeOnDestroy(mSocialProvider.replyTo(postId, body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(idAndRev -> {
                        commmentEditText.setText("");
                        updates.onNext(null);
                        Utils.hideKeyboard(getActivity(), commmentEditText);
                    }, throwable -> {
                        Timber.e(throwable, "Not commented");
                    })
            );
        }
    }

    @Override
    public String getTitle(Context context) {
        return "Comments";
    }



}
