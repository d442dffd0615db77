/*
 * Shows a zoomable exhibit map image whose URL arrives in the arguments. onViewCreated derives a
 * cache file from the URL. It reuses the file if it exists, and otherwise has loadImageToDisc
 * download it on the io scheduler. Either way an Observable of the file path is observed on the
 * main thread, which hands the path to the image view and switches the progress layout to content,
 * or to error on failure. The subscription goes to unsubscribeOnDestroyView so that it ends with
 * the view.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseQueryFragment;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ExhibitMapQueryFragment extends BaseQueryFragment {

    @InjectView(R.id.image_view)
    protected SubsamplingScaleImageView mPhotoView;
    @InjectView(R.id.progress_layout)
    protected ProgressLayout mProgressLayout;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_query_exhibit_map;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressLayout.setHideMode(ProgressLayout.HideMode.INVISIBLE);
        // The layout stays in the progress state until one of the three switchState calls below
        // moves it to error or content.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        // This literal key must match the one the argument was stored under. A missing or empty
        // value goes straight to the error state with no network work.
        final String imageUrl = getArguments().getString("BaseQueryFragment.PARAM_ARG");
        if (TextUtils.isEmpty(imageUrl)) {
            mProgressLayout.switchState(ProgressLayout.State.ERROR, "Error");
        } else {
            // External app storage is preferred. getExternalFilesDir returns null when that
            // storage is unavailable, so the internal files directory is the fallback.
            File tmpPath = getActivity().getExternalFilesDir(null);
            if (tmpPath == null) {
                tmpPath = getActivity().getFilesDir();
            }

            // The MD5 of the URL in hex gives a stable per-URL file name of fixed length.
            String fileName = ByteString.encodeUtf8(imageUrl).md5().hex();
            // The same URL always maps to the same file, so opening the same map again skips the
            // download.
            File tmpFile = new File(tmpPath, fileName);

            Observable<String> observable;
            if (tmpFile.exists()) {
                // A cached file emits its path at once, with no background work.
                observable = Observable.just(tmpFile.getPath());
            } else {
                observable = loadImageToDisc(imageUrl, tmpFile);
            }

            unsubscribeOnDestroyView(
                    observable
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(imagePath -> {
                                        mPhotoView.setImage(ImageSource.uri(imagePath));
                                        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                                    },
                                    throwable -> {
                                        // Both an IOException and an unsuccessful response reach
                                        // this handler, because loadImageToDisc rethrows either as
                                        // a RuntimeException.
                                        Timber.e(throwable, "can not save and load exhibit map %s", imageUrl);
                                        mProgressLayout.switchState(ProgressLayout.State.ERROR, "Error");
                                    })
            );
        }
    }

    /**
     * Runs the blocking download inside RxUtils.async on Schedulers.io and emits the file path on
     * success. A non-2xx response throws before the file is opened. An IOException while
     * requesting or copying deletes the file and is rethrown wrapped.
     */
    private Observable<String> loadImageToDisc(String imageUrl, final File tmpFile) {
        return RxUtils.async(() -> {
            // Builds a new client for each download, so this request shares no client
            // configuration with other code.
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(imageUrl).build();
            Call call = okHttpClient.newCall(request);
            final Response response;
            try {
                response = call.execute();
                if (response.isSuccessful()) {
                    BufferedSource bufferedSource = response.body().source();
                    // Writes straight into the cache file. A failure mid-copy deletes it, so the
                    // exists() check never takes a partial file as cached.
                    BufferedSink bufferedFileOutputStream = Okio.buffer(Okio.sink(tmpFile));
                    bufferedSource.readAll(bufferedFileOutputStream);
                    bufferedSource.close();
                    bufferedFileOutputStream.close();
                    // This is the same path the caller builds for the cached case, so both
                    // branches emit an equal value.
                    return tmpFile.getPath();
                } else {
                    // This is a RuntimeException, not an IOException, so it skips the delete
                    // below. No file has been opened in this branch.
                    throw new RuntimeException("UnSuccessful response");
                }
            } catch (IOException e) {
                tmpFile.delete();
                throw new RuntimeException(e);
            }
        }, Schedulers.io());
    }
}
