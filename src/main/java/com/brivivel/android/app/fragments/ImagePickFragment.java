/*
 * Lets the user pick an image from the camera, the gallery, or the avatar of a social network
 * linked to a profile, and reports the result to the parent fragment. requestImage opens a dialog
 * whose rows are built by selectImage. Camera and gallery rows launch an activity for result,
 * which onActivityResult resolves. Social rows log in, fetch the person and pass the avatar URL
 * through uriObserver. mPhotoPath links the camera launch to onActivityResult and is saved in the
 * instance state, so a recreated fragment can still find the captured file.
 */
package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class ImagePickFragment extends Fragment {

  /**
   * Callbacks the parent fragment implements to get either the picked image Uri or the reason the
   * pick failed, including user cancellation.
   */
  public interface ImagePickerReceiver {
    void onImageReceived(Uri uri);
    void onImagePickError(Throwable throwable);
  }

  /**
   * Request code for both camera and gallery launches; onActivityResult compares it with the low
   * seven bits of the code it gets back.
   */
  public static final int IMAGE_PICK_REQUEST = 3;

  public static final String PHOTO_PATH = "photo_path";

  /**
   * Absolute path of the temp file given to the camera, or null when the gallery was chosen;
   * onActivityResult uses it to decide which Uri to report.
   */
  private String mPhotoPath;

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(PHOTO_PATH, mPhotoPath);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      mPhotoPath = savedInstanceState.getString(PHOTO_PATH, null);
    }
  }

  /**
   * With no profile or manager no social rows are added, so the dialog offers only camera and
   * gallery.
   */
  public void requestImage(Context context) {
    requestImage(null, null, context);
  }

  public void requestImage(Profile profile, SocialNetworkManager socialNetworkManager, Context context) {
    selectImage(context, profile, socialNetworkManager);
  }

  protected void selectImage(final Context context,
                             final Profile profile,
                             final SocialNetworkManager socialNetworkManager) {

    List<Pair<String, Integer>> items = new ArrayList<>();
    items.add(Pair.create("Camera", android.R.drawable.ic_menu_camera));
    items.add(Pair.create("Gallery", android.R.drawable.ic_menu_gallery));

    // Maps dialog row positions to social network keys; only positions from 2 upward are filled,
    // matching the rows appended after camera and gallery.
    final SparseArrayCompat<String> keys = new SparseArrayCompat<>();

    if (profile != null && socialNetworkManager != null) {
      for (String key: profile.social.keySet()) {
        String value = profile.social.get(key);
        // The "brivivel" entry and networks with an empty value get no row, so they never get a
        // position in keys.
        if (!key.equals("brivivel") && !TextUtils.isEmpty(value)) {
          items.add(Pair.create(
              Utils.getSocialNetworkName(key, context),
              Utils.getSocialNetworkIconResource(key)));

          // Records this row's position, e.g. with camera and gallery already present the first
          // social row is position 2, so keys holds 2 mapped to its key for the click handler.
          keys.append(items.size() - 1, key);
        }
      }
    }

    new AlertDialog.Builder(context)
        .setAdapter(new ArrayAdapterWithIcon(context, items), (dialog, which) -> {
          // Dialog positions follow the items list: 0 is camera, 1 is gallery, anything higher is
          // looked up in keys.
          if (which == 0) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            cameraIntent.putExtra("outputX", 2048);
            cameraIntent.putExtra("outputY", 2048);

            // The camera writes into this file, so its path is kept for onActivityResult, which
            // then uses the file instead of the returned Intent data.
            File photoFile = Utils.cretateTmpFile(context);
            mPhotoPath = photoFile.getAbsolutePath();

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(cameraIntent, IMAGE_PICK_REQUEST);

          } else if (which == 1) {
            Intent intent = new Intent();
            // Cleared so onActivityResult reads the chosen image from the result Intent instead of
            // a stale camera path.
            mPhotoPath = null;

            intent.putExtra("outputX", 2048);
            intent.putExtra("outputY", 2048);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(
                Intent.createChooser(intent, "Select Picture"), IMAGE_PICK_REQUEST);
          } else {
            String snKey = keys.get(which);
            // valueOf needs the profile key to match an enum constant name exactly, otherwise it
            // throws IllegalArgumentException.
            SocialNetwork socialNetwork = Utils.getSocialNetworkByBrivivelSn(
                socialNetworkManager, com.brivivel.android.app.model.SocialNetwork.valueOf(snKey));

            // Logs in first and only then requests the person; a failed login ends the chain and
            // reaches uriObserver.onError.
            Observable<SocialPerson> socialPerson = SocialManagerUtils.loginObservable(socialNetwork)
                  .flatMap(id -> SocialManagerUtils.requestPersonObservable(socialNetwork));

            // Switches to the main thread before the observer, so the parent's callbacks run on
            // the UI thread.
            socialPerson
              .map(sp -> Uri.parse(sp.avatarURL))
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(uriObserver);
          }
        })
        .setOnCancelListener(dialog1 -> getReceiver().onImagePickError(
            new RuntimeException("Canceled")))
        .setTitle("Get image from ...")
        .create().show();
  }

  private Observer<Uri> uriObserver = new Observer<Uri>() {
    @Override
    public void onCompleted() {
      //empty
    }

    @Override
    public void onError(Throwable e) {
      getReceiver().onImagePickError(e);
    }

    @Override
    public void onNext(Uri uri) {
      getReceiver().onImageReceived(uri);
    }
  };

  /**
   * Assumes the parent fragment implements ImagePickerReceiver; any other parent type causes a
   * ClassCastException, and a null parent fails when the callback is invoked.
   */
  private ImagePickerReceiver getReceiver() {
    return (ImagePickerReceiver) getParentFragment();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Timber.d("onActivityResult");
    // Compares only the low seven bits of the request code with 3, the value of
    // IMAGE_PICK_REQUEST.
    if ((requestCode & 0x7f) == 3) {
      if (resultCode == Activity.RESULT_OK) {
        // A set photo path means the camera was used and wrote to that file; otherwise the
        // gallery's returned Intent carries the Uri.
        Uri uri = mPhotoPath != null ? Uri.fromFile(new File(mPhotoPath)) :
            data.getData();
        getReceiver().onImageReceived(uri);
      } else {
        // Drops the unused camera path before reporting the cancellation.
        mPhotoPath = null;
        getReceiver().onImagePickError(new RuntimeException("Canceled"));
      }
    }
  }

  /**
   * Dialog row adapter that shows each pair's string as text and its drawable resource as a left
   * icon.
   */
  private static class ArrayAdapterWithIcon extends ArrayAdapter<Pair<String, Integer>> {

    public ArrayAdapterWithIcon(Context context, List<Pair<String, Integer>> objects) {
      super(context, android.R.layout.select_dialog_item, objects);
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {

      Pair<String, Integer> nameRespurce = getItem(position);

      View view = super.getView(position, convertView, parent);

      TextView textView = (TextView) view.findViewById(android.R.id.text1);
      textView.setText(nameRespurce.first);
      textView.setCompoundDrawablesWithIntrinsicBounds(nameRespurce.second, 0, 0, 0);
      // Converts 12 dp to pixels for the current screen density, e.g. 24 px on a screen with
      // density 2.
      textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));

      return view;
    }
  }
}
