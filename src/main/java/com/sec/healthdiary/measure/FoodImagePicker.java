/*
 * Lets the user attach a food photo, chosen from the gallery or taken with the camera, and stores
 * a 94 by 94 pixel JPEG thumbnail of it in the app's private data directory. showDialog opens a
 * two-item chooser that starts the picking activity with one of two request codes. The host
 * activity must then pass the returned request code and intent to getImagePath(int, Intent), which
 * loads or scales the image and writes it through saveImagefromBitmap. The stored name is a
 * millisecond timestamp kept in imagePath, which the no-argument getImagePath reads back later.
 */
package com.sec.healthdiary.measure;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.sec.healthdiary.R;
import com.sec.healthdiary.analysis.ConfirmDialog;
import com.sec.healthdiary.utils.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

class FoodImagePicker {

  /**
   * Request codes handed to startActivityForResult; getImagePath handles both the same way and
   * ignores every other code.
   */
  private static final int PICK_FROM_GALLERY = 200;
  private static final int PICK_FROM_CAMERA = 300;

  /**
   * Base name of the last thumbnail, without directory or extension; stays null until
   * saveImagefromBitmap receives a non-null bitmap.
   */
  private String imagePath;

  private final Activity activity;
  /**
   * Thumbnail size in pixels, applied to both the camera bitmap and the image loaded from a URI.
   */
  private static final int PICTURE_WIDTH = 94;
  private static final int PICTURE_HEIGHT = 94;

  public FoodImagePicker(final Activity a) {
    activity = a;
  }

  /**
   * The caller's listener is attached to the dialog, so it learns when the dialog closes, whether
   * by an item or by the cancel button.
   */
  public void showDialog(android.content.DialogInterface.OnDismissListener listener) {

    Intent image = new Intent(Intent.ACTION_PICK);
    image.setType("vnd.android.cursor.dir/image");

    // The first entry of this array is used as the gallery label and the last as the camera label.
    String[] strs = activity.getResources().getStringArray(R.array.measure_select_addpic_dialog_items);

    // Keep only the camera item when a gallery app is disabled
    List<PackageInfo> appList = activity.getPackageManager().getInstalledPackages(0);
    Iterator<PackageInfo> iterator = appList.iterator();
    // Every installed package is scanned so the enabled state of the two known gallery apps can be
    // checked.
    while (iterator.hasNext()) {
      PackageInfo data = iterator.next();
      if (data.packageName.equals("com.cooliris.media")) {
        if (activity.getPackageManager().getApplicationEnabledSetting("com.cooliris.media") == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
          // After the array is cut to one item, its last entry is used for the second item's text
          // further down.
          strs = new String[] { strs[strs.length - 1] };
        }
      }
      if (data.packageName.equals("com.sec.android.gallery3d")) {
        if (activity.getPackageManager().getApplicationEnabledSetting("com.sec.android.gallery3d") == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
          strs = new String[] { strs[strs.length - 1] };
        }
      }
    }

    final ConfirmDialog dialog = new ConfirmDialog(activity);
    dialog.show();
    dialog.setOnDismissListener(listener);
    dialog.setTitleText(activity.getResources().getString(R.string.addPic));
    dialog.setNotificationVisibility(false);
    dialog.setTextItemFirst(strs[0]);
    // With two entries this is the camera label; after the cut it repeats the single remaining
    // label, and the first item is hidden below.
    dialog.setTextItemSecond(strs[strs.length - 1]);
    dialog.setButtonText(activity.getResources().getString(R.string.cancel));

    dialog.setItemFirstOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent image = new Intent(Intent.ACTION_PICK);
        image.setType("vnd.android.cursor.dir/image");
        // The result arrives in the host's onActivityResult under PICK_FROM_GALLERY and must be
        // forwarded to getImagePath.
        activity.startActivityForResult(image, PICK_FROM_GALLERY);
        dialog.dismiss();
      }
    });

    dialog.setItemSecondOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // No output URI is supplied, so the capture result is expected as a small bitmap in the
        // "data" extra, which getImagePath handles.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        activity.startActivityForResult(intent, PICK_FROM_CAMERA);
        dialog.dismiss();
      }
    });

    dialog.setOnOkListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    // With the gallery disabled only the camera item is left, so the gallery item is hidden.
    if (strs.length == 1) {
      dialog.findViewById(R.id.item_first).setVisibility(View.GONE);
      dialog.findViewById(R.id.loline).setVisibility(View.GONE);
    }
  }

  /**
   * Turns a picker result into a saved thumbnail name: any other request code gives null, and a
   * failed load or save gives an empty string.
   */
  public String getImagePath(int requestCode, Intent data) {
    String result = null;
    switch (requestCode) {
    case PICK_FROM_GALLERY:
    case PICK_FROM_CAMERA:
      Uri mPicturePathUri = data.getData();
      Bitmap bitmap;
      // A result with no URI but a Bitmap in the "data" extra is scaled directly; every other
      // result, gallery URIs included, goes through ImageLoader.
      if (mPicturePathUri == null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
        bitmap = Bitmap.createScaledBitmap((Bitmap) data.getExtras().get("data"), PICTURE_WIDTH, PICTURE_HEIGHT, true);
      } else {
        bitmap = ImageLoader.loadImaBitmap(mPicturePathUri, PICTURE_WIDTH, PICTURE_HEIGHT, activity);
      }
      result = saveImagefromBitmap(bitmap);
      break;
    }
    return result;
  }

  /**
   * Writes the bitmap as a quality-100 JPEG to dataDir/thumbnailimage/thumbnail_<millis>.jpg and
   * returns only the <millis> part; a null bitmap or an I/O error gives an empty string.
   */
  private String saveImagefromBitmap(Bitmap bitmap) {
    if (bitmap == null) {
      return "";
    }
    // Example: a save at millisecond 12345 sets imagePath to "12345" and writes
    // thumbnail_12345.jpg.
    imagePath = "" + System.currentTimeMillis();
    String dataPath = activity.getApplicationInfo().dataDir;
    String thumbnailImagePath = dataPath + "/" + "thumbnailimage";
    File dirFile = new File(thumbnailImagePath);
    // The result of mkdir is not checked; when the directory already exists it returns false and
    // the write still goes ahead.
    dirFile.mkdir();

    String path = thumbnailImagePath + "/" + "thumbnail_" + imagePath + ".jpg";
    File fileCacheItem = new File(path);
    OutputStream out = null;
    try {
      out = new FileOutputStream(fileCacheItem);
      bitmap.compress(CompressFormat.JPEG, 100, out);
      // The stream is also closed in the finally block. If compress or close throws IOException,
      // "" is returned.
      out.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return "";
    } catch (IOException e) {
      e.printStackTrace();
      return "";
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return imagePath;
  }

  /**
   * Returns the last saved thumbnail name, or an empty string if no save has reached that step.
   */
  public String getImagePath() {
    return imagePath == null ? "" : imagePath;
  }
}
