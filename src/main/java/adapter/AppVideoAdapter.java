/*
 * Lists the videos of one folder and runs the per-video actions from each row's options menu.
 * Binding a row loads its thumbnail and text and wires two clicks: the row plays the video, and
 * the more button opens a popup menu to show details, delete, lock, play or share it. Details,
 * delete and lock each open a centered PopupWindow held in one shared field. Locking copies the
 * file on a background thread in lockedFile. On success it posts deleteFile to the main thread to
 * drop the original from MediaStore, disk and the list; on failure it calls copyFailed to clean up
 * and show a toast.
 */
package adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hd.player.video.videoplayer.PlayVideoLayout;
import com.hd.player.video.videoplayer.R;
import com.hd.player.video.videoplayer.RegisterLockActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;

import javax.crypto.SecretKey;

import model.AppVideoData;

public class AppVideoAdapter extends RecyclerView.Adapter<AppVideoAdapter.MyViewHolder> {
    File inFile;
    /**
     * The popup now on screen, if any. Button listeners read this field when tapped instead of
     * capturing their own popup. This works because a new popup is created only after the old one
     * is dismissed.
     */
    PopupWindow popupWindow;
    Context context;
    /**
     * Passed on unchanged as the "Which" extra whenever this adapter starts PlayVideoLayout.
     */
    String which;
    /**
     * Read in the lock case: "Status" decides whether locking is allowed and "Folder" gives the
     * destination directory.
     */
    SharedPreferences prefs;
    private static final int IV_LENGTH = 16;
    private static final String ALGO_RANDOM_NUM_GENERATOR = "SHA1PRNG";
    private static final String ALGO_SECRET_KEY_GENERATOR = "AES";
    private byte[] keyData;
    private SecretKey key;
    private SecretKey keyFromKeydata;
    private byte[] iv;
    private AlgorithmParameterSpec paramSpec;

    /**
     * The caller's list held by reference; delete and lock remove items from it directly, so the
     * caller's list shrinks too.
     */
    private ArrayList<AppVideoData> videoList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView videoImage;
        public TextView videoTitle;
        public TextView videoSize;
        public TextView videoLength;
        public TextView videoResolution;
        public RelativeLayout videoLayout;
        public ImageView btnMore;

        public MyViewHolder(View view) {
            super(view);
            videoImage = view.findViewById(R.id.videoImage);
            videoTitle = view.findViewById(R.id.videoTitle);
            videoSize = view.findViewById(R.id.videoSize);
            videoLength = view.findViewById(R.id.videoLength);
            videoResolution = view.findViewById(R.id.videoResolution);
            videoLayout = view.findViewById(R.id.videoLayout);
            btnMore = view.findViewById(R.id.btnMore);

        }
    }

    /**
     * prefs is opened here but read only when a menu choice is tapped, so "Status" or "Folder"
     * changes made after the adapter is built are still seen.
     */
    public AppVideoAdapter(Context context, ArrayList<AppVideoData> moviesList, String which) {
        this.videoList = moviesList;
        this.context = context;
        this.which = which;
        prefs = context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_videos_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final AppVideoData item = videoList.get(position);
        // Loads the thumbnail from the file on disk, scaled to 200 by 200 and center-cropped.
        Glide.with(context).load(new File(item.getVideoFullPath())).apply(new RequestOptions().override(200, 200).centerCrop()).into(holder.videoImage);
        // getVideoPath is shown as the title. The lock case appends it after "/" to the parent
        // directory, so there it is treated as the bare file name.
        holder.videoTitle.setText(item.getVideoPath());
        holder.videoSize.setText(item.getVideoSize());
        holder.videoLength.setText(item.getVideoLength());
        holder.videoResolution.setText(item.getVideoResolution());
        // Like the menu's play choice, starts the player with the full path; the lambda captures
        // item, not position.
        holder.videoLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, PlayVideoLayout.class);
            intent.putExtra("Path", item.getVideoFullPath());
            intent.putExtra("Which", which);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        });
        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is shown before its listener is set. No choice can be tapped until this
                // click handler returns on the main thread, so no tap is missed.
                PopupMenu pom = new PopupMenu(context, v);
                pom.inflate(R.menu.video_option_menu);
                pom.show();
                pom.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // All dialogs share the single popupWindow field, so a popup still open
                        // is closed before a case replaces it, and each button closes its own.
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        switch (menuItem.getItemId()) {

                            case R.id.ic_about_video:
                                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // Inflated with no parent because a PopupWindow hosts it; the
                                // WRAP_CONTENT sizes below then fit the window to this layout.
                                View customView = layoutInflater.inflate(R.layout.video_details_layout, null);
                                TextView videoName = customView.findViewById(R.id.videoName);
                                videoName.setText("Title: " + item.getVideoPath());
                                TextView videoLocation = customView.findViewById(R.id.videoLocation);
                                // Location is the parent directory of the full path: for
                                // "/sdcard/Movies/a.mp4" it shows "/sdcard/Movies".
                                videoLocation.setText("Location: " + new File(item.getVideoFullPath()).getParent());
                                TextView videoResolution = customView.findViewById(R.id.videoResolution);
                                videoResolution.setText("Resolution: " + item.getVideoResolution());
                                TextView videoLength = customView.findViewById(R.id.videoLength);
                                videoLength.setText("Length: " + item.getVideoLength());
                                TextView videoSize = customView.findViewById(R.id.videoSize);
                                videoSize.setText("Size: " + item.getVideoSize());
                                Button btnOk = customView.findViewById(R.id.btnOk);
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Dismisses through the shared field, which at that moment
                                        // holds this details popup.
                                        popupWindow.dismiss();
                                    }
                                });
                                int width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                popupWindow = new PopupWindow(customView, width, height);
                                // Centered in the window that holds the row; the anchor view only
                                // supplies the window to attach to.
                                popupWindow.showAtLocation(holder.videoLayout, Gravity.CENTER, 0, 0);
                                break;
                            case R.id.ic_delete_video:
                                LayoutInflater layoutInflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View customView1 = layoutInflater1.inflate(R.layout.delete_alert_layout, null);
                                TextView videoFile = customView1.findViewById(R.id.videoFile);
                                videoFile.setText(item.getVideoPath() + "");
                                Button btnOk1 = customView1.findViewById(R.id.btnOk);
                                btnOk1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The Images.Media constants name the _id and _data
                                        // columns shared by the MediaStore media tables, so they
                                        // select from the video table here, matching the row by
                                        // its full path.
                                        String[] proj = {MediaStore.Images.Media._ID};
                                        String selection = MediaStore.Images.Media.DATA + " = ?";
                                        String[] selectionArgs = new String[]{item.getVideoFullPath()};
                                        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                        ContentResolver contentResolver = context.getContentResolver();
                                        Cursor cursor = contentResolver.query(contentUri, proj, selection, selectionArgs, null);
                                        // Only the first matching row is used. The MediaStore row
                                        // is removed first and then the file itself if it still
                                        // exists. Any exception from the file delete is caught and
                                        // ignored, and the success toast has already been shown by
                                        // then.
                                        if (cursor.moveToFirst()) {
                                            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                                            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                                            contentResolver.delete(deleteUri, null, null);

                                            Toast.makeText(context, R.string.delete_success, Toast.LENGTH_SHORT).show();
                                            try {
                                                File fdelete = new File(item.getVideoFullPath());
                                                if (fdelete.exists()) {
                                                    fdelete.delete();
                                                }

                                            } catch (Exception e) {

                                            }

                                            // The item itself is removed, not the position bound
                                            // with the row, which a lock finishing meanwhile may
                                            // have shifted.
                                            videoList.remove(item);
                                            notifyDataSetChanged();



                                        } else {
                                            // No MediaStore row for the path, so nothing is
                                            // deleted and the list stays as it is.
                                            Toast.makeText(context, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                                        }
                                        // Closed on both branches; the confirm popup is then
                                        // dismissed whatever the outcome.
                                        cursor.close();
                                        popupWindow.dismiss();
                                    }
                                });
                                Button btnNo = customView1.findViewById(R.id.btnNo);
                                btnNo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });
                                int width1 = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                int height1 = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                // Replaces the field, so the confirm and cancel buttons dismiss
                                // this popup.
                                popupWindow = new PopupWindow(customView1, width1, height1);
                                popupWindow.showAtLocation(holder.videoLayout, Gravity.CENTER, 0, 0);
                                break;
                            case R.id.ic_lock_video:

                                // Locking needs "Status" to equal "Registered", ignoring case. A
                                // missing key yields the default, which fails the test and sends
                                // the user to RegisterLockActivity instead.
                                if (prefs.getString("Status", "").equalsIgnoreCase("Registered")) {
                                    LayoutInflater layoutInflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View customView2 = layoutInflater2.inflate(R.layout.locked_alert_dialog, null);
                                    TextView videoFileText = customView2.findViewById(R.id.videoFile);
                                    videoFileText.setText("" + item.getVideoPath());
                                    Button btnOk2 = customView2.findViewById(R.id.btnOk);
                                    btnOk2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            File src = new File(item.getVideoFullPath());
                                            // Directory part of the full path; the file name comes
                                            // from getVideoPath, not from src.
                                            String parent = src.getParent();
                                            String folder = prefs.getString("Folder", "");
                                            // "/" plus the file name is appended to both
                                            // directories. With parent "/sdcard/Movies", name
                                            // "a.mp4" and folder "/x", the file
                                            // "/sdcard/Movies/a.mp4" is copied to "/x/a.mp4".
                                            // The copy runs off the main thread, so a large video
                                            // does not freeze the screen.
                                            new Thread(() -> lockedFile(parent, "/" + item.getVideoPath(), folder, item)).start();
                                            // The popup closes at once while the copy keeps
                                            // running; its outcome arrives later as a toast from
                                            // deleteFile or copyFailed.
                                            popupWindow.dismiss();
                                        }
                                    });
                                    Button btnNo1 = customView2.findViewById(R.id.btnNo);
                                    btnNo1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            popupWindow.dismiss();
                                        }
                                    });
                                    int width2 = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                    int height2 = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                    popupWindow = new PopupWindow(customView2, width2, height2);
                                    popupWindow.showAtLocation(holder.videoLayout, Gravity.CENTER, 0, 0);
                                } else {

                                    Intent intent = new Intent(context, RegisterLockActivity.class);
                                    // Same new-task flag as the other starts, since context need
                                    // not be an Activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                                break;
                            case R.id.ic_play_video:

                                // Same intent as the row click, with the extras put in the other
                                // order.
                                Intent intent = new Intent(context, PlayVideoLayout.class);
                                intent.putExtra("Which", which);
                                intent.putExtra("Path", item.getVideoFullPath());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                break;
                            case R.id.ic_share_video:
                                String path = item.getVideoFullPath();

                                MediaScannerConnection.scanFile(context,
                                        new String[]{path}, null,
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String path, Uri uri) {
                                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                                // The wildcard video type lets any app that accepts
                                                // videos appear in the chooser.
                                                sendIntent.setType("video/*");
                                                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                                context.startActivity(Intent.createChooser(sendIntent, "Share Video File!"));
                                            }
                                        });
                                break;

                            default:
                                break;
                        }
                        // Every choice, including an unmatched id, reports the click as handled.
                        return true;
                    }
                });

            }
        });

    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Moves a file by copying from+filename to to+filename in 1 KB chunks, then deleting the
     * source through deleteFile on the main thread. Paths are built by string concatenation, so
     * filename must begin with "/". A failed copy is logged and handed to copyFailed.
     */
    private void lockedFile(String from, String filename, String to, AppVideoData item) {
        // Declared outside try so the catch blocks can pass whatever was opened to copyFailed.
        InputStream in = null;//read from source file
        OutputStream out = null;//write to destination file
        try {
            // The destination folder is created if missing. mkdirs' result is not checked, so a
            // failure shows up as the FileNotFoundException from opening the output.
            File dir = new File(to);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            in = new FileInputStream(from + filename);
            // Opened after the input, so when the source is missing out is still null and
            // copyFailed deletes no destination file.
            out = new FileOutputStream(to + filename);

            //Copy the bits from InputStream to OutputStream
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of file. Only the bytes read in each pass are written, so a
            // short last chunk is copied exactly.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Both streams are closed before the delete is posted, so the copy is complete on disk
            // before the original is removed.
            in.close();

            out.flush();
            out.close();
            // Posted to the main looper because deleteFile shows toasts and changes the adapter,
            // which must happen on the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> deleteFile(from, filename, item));

        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
            copyFailed(context, in, out, to + filename, context.getString(R.string.failed_lock_msg));
        } catch (Exception e) {
            // Any other failure, such as an IOException partway through the copy, takes the same
            // cleanup path.
            Log.e("tag", e.getMessage());
            copyFailed(context, in, out, to + filename, context.getString(R.string.failed_lock_msg));
        }
    }

    /**
     * Closes what a failed lock or unlock copy opened, removes the partial copy it wrote and
     * shows message.
     */
    static void copyFailed(Context context, InputStream in, OutputStream out, String copy, CharSequence message) {
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
                // The copy is deleted only when the output stream was opened, since otherwise this
                // attempt wrote no file.
                new File(copy).delete();
            }
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        // Posted to the main looper because lockedFile calls this from its background thread, and
        // a toast needs a looper thread.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
    }

    /**
     * Removes the original from MediaStore by its path, then deletes the file and drops item from
     * the list, wherever it stands by then. If no row matches, the file stays, the list is
     * unchanged and a failure toast is shown.
     */
    private void deleteFile(String from, String filename, AppVideoData item) {
        String[] proj = {MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + " = ?";
        // The same path the copy read from, for example "/sdcard/Movies" + "/a.mp4".
        String[] selectionArgs = new String[]{from + filename};
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(contentUri, proj, selection, selectionArgs, null);
        // When no row matches, the original and the list stay in place while the copy already sits
        // in the lock folder.
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
            Toast.makeText(context, R.string.file_lock_msg, Toast.LENGTH_LONG).show();
            try {
                // File(parent, child) joins the two with one separator even though filename starts
                // with "/", giving the same path the copy read.
                File fdelete = new File(from, filename);
                if (fdelete.exists()) {
                    fdelete.delete();
                }

            } catch (Exception e) {

            }

            // Runs on the main thread through the posted call, the same thread where RecyclerView
            // reads the list.
            videoList.remove(item);
            notifyDataSetChanged();
        } else {
            Toast.makeText(context, R.string.failed_lock_msg, Toast.LENGTH_LONG).show();
        }
        cursor.close();

    }
}
