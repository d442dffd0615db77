/*
 * Shows a swipeable pager of photo posts, with the selected photo's caption, its like and reply
 * counts, and its owner's badge. The arguments carry the post ids and a starting index. onCreate
 * creates one BehaviorSubject of details per post and starts fetching each post; pager pages and
 * the caption bar subscribe to those subjects. mSelectedItem holds the current index: the pager
 * writes it on each page change, and switchMap points the caption bar at that post's subject. The
 * first post to arrive completes attendeeId, which then drives the badge and the badge's click
 * handler.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.profile.Attributes;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.AsyncSubject;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

import uk.co.senab.photoview.PhotoView;

public class PhotoDetailsFragment extends BaseAppFragment implements Injectable {

    /**
     * Bundle key for the current index across state saves. It differs from the "selected" key that
     * newInstance puts in the arguments.
     */
    public static final String SELECTED_ITEM = "selected_item";
    private String[] photoPostIds;
    /**
     * Current page index. Because it is a BehaviorSubject created with a value, it always holds
     * one, so toBlocking().first() returns at once.
     */
    private BehaviorSubject<Integer> mSelectedItem;
    private PagerAdapter mAdapter;

    @InjectView(R.id.pager)
    ViewPager mViewPager;

    @InjectView(R.id.badgeAvatar)
    ImageView mBadgeAvatarImageView;

    @InjectView(R.id.badge_name_text_view)
    TextView mBadgeNameTextView;

    @InjectView(R.id.badge_company_text_view)
    TextView mBadgeCompanyTextView;

    @InjectView(R.id.badge_position_text_view)
    TextView mBadgePositionTextView;

    @InjectView(R.id.likeButton)
    Button likeButton;

    @InjectView(R.id.replyButton)
    Button replyButton;

    @InjectView(R.id.badge_layout)
    View badgeLayout;

    @InjectView(R.id.message)
    TextView mMessageTextView;

    @Inject
    KeenHelper mKeenHelper;

    @Inject
    SocialProvider mSocialProvider;

    @Inject
    ReactiveDataFacade mReactiveDataFacade;

    @Inject
    FlowUtils mFlowUtils;

    /**
     * An AsyncSubject emits only its last value and only after completion. requestUpdateFor
     * completes it on the first fetched post, so the owner of whichever post arrives first wins
     * and later onNext calls have no effect.
     */
    private final AsyncSubject<String> attendeeId = AsyncSubject.create();

    /**
     * One subject per post, at the same index as photoPostIds. Each replays its latest details to
     * pages and to the caption bar whenever they subscribe.
     */
    List<BehaviorSubject<TimelineDetails>> mDetailsObservables;

    /**
     * Copies the entry ids in order, so selected indexes group.entry directly.
     */
    public static PhotoDetailsFragment newInstance(TimeLineDisplayGroup group, int selected) {
        String[] ids = new String[group.entry.size()];
        for (int i = 0; i < group.entry.size(); i++) {
            ids[i] = group.entry.get(i).id;
        }
        return newInstance(ids, selected);
    }

    /**
     * selected is later used as an index into ids (onResume, the caption switchMap), so it must
     * lie between 0 and ids.length - 1.
     */
    public static PhotoDetailsFragment newInstance(String[] ids, int selected) {
        Bundle b = new Bundle();
        b.putInt("selected", selected);
        b.putStringArray("photoPostIds", ids);
        PhotoDetailsFragment f = new PhotoDetailsFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_photo_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoPostIds = getArguments().getStringArray("photoPostIds");
        int selected;
        // A saved index, meaning the page shown when state was saved, takes precedence over the
        // argument, so recreating the fragment keeps the user on the same page.
        if (savedInstanceState != null) {
            selected = savedInstanceState.getInt(SELECTED_ITEM);
        } else {
            selected = getArguments().getInt("selected");
        }
        mSelectedItem = BehaviorSubject.create(selected);
        // count stays fixed for the adapter's lifetime; getCount returns it.
        final int count = photoPostIds.length;
        mDetailsObservables = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            mDetailsObservables.add(BehaviorSubject.<TimelineDetails>create());
            // Every post is fetched at creation, but only the selected one reports a view. For
            // example, with 3 ids and selected = 1, posts 0, 1 and 2 are fetched and only post 1
            // is reported to mKeenHelper.
            requestUpdateFor(i, selected == i);
        }

        mAdapter = new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup collection, int position) {
                // Each page is a RelativeLayout holding a zoomable PhotoView that fills it, with a
                // centered progress bar on top; the bar is hidden once Picasso succeeds or fails.
                RelativeLayout relativeLayout = new RelativeLayout(collection.getContext());

                final ImageView imageView = new PhotoView(collection.getContext());
                final ProgressBar progressBar = new ProgressBar(collection.getContext());

                RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                relativeLayout.addView(imageView, imageLayoutParams);

                RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.addView(progressBar, progressLayoutParams);

                collection.addView(relativeLayout, 0);

                // Because the subject replays, a page created after its fetch loads at once. Later
                // details, such as after a like, reload the image with the current drawable as
                // placeholder, so the photo does not blank out while reloading.
                final Subscription s = mDetailsObservables.get(position)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                        (details) -> {
                            Picasso.with(getActivity())
                                    .load((String) details.attrs.get("url"))
                                    .placeholder(imageView.getDrawable())
                                    .into(imageView, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            progressBar.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError() {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    });
                        });

                // the page's subscription is kept on the view so destroyItem can release it
                relativeLayout.setTag(s);

                return relativeLayout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View v = (View) object;
                Subscription s = (Subscription) v.getTag();
                // The tag is the Subscription that instantiateItem set. Unsubscribing stops a
                // removed page from loading further images.
                s.unsubscribe();

                container.removeView(v);
            }

            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page's key object is its own view, so view and key match only by identity.
                return view.equals(o);
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mSelectedItem always holds a value, so this saves the current page without blocking.
        outState.putInt(SELECTED_ITEM, mSelectedItem.toBlocking().first());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar stays hidden only while the fragment is resumed; onPause shows it again.
        getBaseActivity().getSupportActionBar().hide();
        int currentPosition = mSelectedItem.toBlocking().first();
        // Refetches the visible post so its counts are fresh when the user returns. false avoids
        // reporting a second view.
        requestUpdateFor(currentPosition, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        getBaseActivity().getSupportActionBar().show();
    }

    @Override
    public void onDestroyView() {
        // Pages are not passed to destroyItem when the view goes away, so release them here.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            Object tag = mViewPager.getChildAt(i).getTag();
            if (tag instanceof Subscription) {
                ((Subscription) tag).unsubscribe();
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps two pages on each side alive, so up to five pages hold live subscriptions at once.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSelectedItem.onNext(position);
            }
        });
        // Runs after setAdapter so the pager can move to the saved or argument index.
        mViewPager.setCurrentItem(mSelectedItem.toBlocking().first());

        // flatMap turns the single owner id into that attendee's stream of updates. An error is
        // only logged, and the subscription ends.
        unsubscribeOnDestroyView(
                attendeeId
                        .flatMap(mReactiveDataFacade::getAttendeeUpdates)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (attendee) -> {
                                    Attributes attr = attendee.badge.attrs;
                                    mBadgeNameTextView.setText(attr.name);
                                    mBadgeCompanyTextView.setText(attr.company);
                                    mBadgePositionTextView.setText(attr.position);
                                    Utils.loadAvatarOrDefault(getActivity(), attr.icon, mBadgeAvatarImageView);
                                },
                                ex -> Timber.e("can not show profile attrs")
                        )
        );

        unsubscribeOnDestroyView(
                attendeeId
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                id -> {
                                    // Until the owner id arrives, no click listener is set on the
                                    // badge here.
                                    badgeLayout.setOnClickListener(v -> getBaseActivity().switchContent(
                                            AttendeeActivityFragment.newInstance(id)
                                    ));
                                }
                        )
        );

        unsubscribeOnDestroyView(
                mSelectedItem
                        .switchMap(position -> {
                               return mDetailsObservables.get(position).map(
                                    details -> Pair.create(position, details)
                            );
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                p -> {
                                    final int position = p.first;
                                    final TimelineDetails currentDetails = p.second;
                                    mMessageTextView.setText((String) currentDetails.attrs.get("title"));

                                    int likeDrawable = currentDetails.isLiked ? R.drawable.ic_timeline_icon_like_active : R.drawable.ic_timeline_icon_like_normal;
                                    int replyDrawable = currentDetails.isReplied ? R.drawable.ic_timeline_icon_comment_active : R.drawable.ic_timeline_icon_comment_normal;
                                    likeButton.setCompoundDrawablesWithIntrinsicBounds(likeDrawable, 0, 0, 0);
                                    replyButton.setCompoundDrawablesWithIntrinsicBounds(replyDrawable, 0, 0, 0);
                                    // Counts only likes that are not hidden. For example, 3 likes
                                    // with 1 hidden shows "2". Blocking is immediate here because
                                    // the source is an in-memory list.
                                    likeButton.setText(
                                            ""
                                            + Observable.from(currentDetails.likes)
                                                    .filter(l -> !l.hidden.status)
                                                    .count()
                                                    .toBlocking()
                                                    .single()
                                    );
                                    replyButton.setText(
                                            ""
                                            + Observable.from(currentDetails.replies)
                                                    .filter(r -> !r.hidden.status)
                                                    .count()
                                                    .toBlocking()
                                                    .single()
                                    );
                                    // Listeners are replaced on each emission, so they capture the
                                    // latest details and position.
                                    likeButton.setOnClickListener(v -> mFlowUtils.loginedAction(
                                            () -> {
                                                // Toggles based on the like state at the last
                                                // emission. On success, requestUpdateFor refetches
                                                // the post, and the new details flow through the
                                                // subject to redraw the caption bar and the page.
                                                Observable<Boolean> action = currentDetails.isLiked ?
                                                        mSocialProvider.unlike(currentDetails.id).map(ok -> false) :
                                                        mSocialProvider.like(currentDetails.id).map(ok -> true);

                                                action.observeOn(AndroidSchedulers.mainThread()).subscribe(
                                                        aBoolean -> {
                                                            requestUpdateFor(position, false);
                                                        },
                                                        ex -> {
                                                            Utils.userError(getActivity(), ex, "Can not like/dislike now", "like failed");
                                                        }
                                                );
                                            }, getBaseActivity())
                                    );
                                    replyButton.setOnClickListener(v -> getBaseActivity().switchContent(
                                            PostDetailsFragment.newInstance(currentDetails.id, true)
                                    ));
                                }
                        )
        );
    }

    /**
     * Fetches one post's details. retry resubscribes after every error, and doOnError logs each
     * failure first. The subscription goes through unsubscribeOnDestroy rather than the
     * view-scoped variant used in onViewCreated.
     */
    private void requestUpdateFor(int position, boolean report) {
        String photoPostId = photoPostIds[position];
        unsubscribeOnDestroy(
                mSocialProvider.fetchTimelinePhotoThread(photoPostId)
                        .doOnError((ex) -> Timber.e(ex, "Failed to fetch photo details"))
                        .retry()
                        .subscribe(
                                details -> {
                                    // AsyncSubject only delivers the owner id once completed
                                    attendeeId.onNext(details.owner.id);
                                    attendeeId.onCompleted();
                                    // report is true only for the selected post in onCreate's
                                    // loop.
                                    if (report) {
                                        mKeenHelper.reportViewContentScreenOf(details.owner.id, photoPostId);
                                    }
                                    // Pushing into the post's subject updates its page image and,
                                    // if that post is selected, the caption bar.
                                    mDetailsObservables.get(position).onNext(details);
                                }
                        )
        );
    }
}
