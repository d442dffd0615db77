package amazon;

import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.net.URL;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Uploads photos and badge icons. The upload answers with the public URL of the stored image as
 * its plain-text body.
 */
public class AmazonS3Tool {

    private static final String UPLOAD_URL = "https://s3.amazonaws.com/brivivel-uploads/";
    private static final MediaType JPEG = MediaType.parse("image/jpeg");
    private static final OkHttpClient sClient = new OkHttpClient();

    /** Cold: each subscription uploads the bytes again and emits the one URL they are served at. */
    public static Observable<URL> upload(final byte[] data) {
        // defer builds a new Call for each subscription, because an OkHttp Call can be executed
        // only once. Resubscribing, as with a retry, therefore uploads again.
        return Observable.defer(() -> RxUtils.fromOkCall(sClient.newCall(new Request.Builder()
                .url(RpcApiClient.endpoint(UPLOAD_URL))
                .post(RequestBody.create(JPEG, data))
                .build())))
                .map(response -> {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("upload failed: HTTP " + response.code());
                        }
                        // The body holds the URL text, and trim drops surrounding whitespace such
                        // as a trailing newline. A body that is not a valid URL throws
                        // MalformedURLException, which is an IOException, so it fails the same
                        // way.
                        return new URL(response.body().string().trim());
                    } catch (IOException e) {
                        // map cannot throw checked exceptions, so subscribers get a
                        // RuntimeException whose cause is the IOException.
                        throw new RuntimeException(e);
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
