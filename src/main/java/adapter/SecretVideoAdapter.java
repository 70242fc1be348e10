/*
 * Lists hidden videos with thumbnail, name, size, length and resolution, and gives each row a menu
 * to unlock, play, show details, share or delete the video. Unlock and delete first open a
 * confirmation window kept in the shared popupWindow field. Unlock copies the file into folderPath
 * on a background thread, then posts deleteFile to the main thread, which removes the source,
 * posts a notification and drops the row. Delete removes the file and the row directly on the main
 * thread; both paths edit the caller's list and then refresh the whole view.
 */
package adapter;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.player.video.videoplayer.AppManagerActivity;
import com.hd.player.video.videoplayer.PlayVideoLayout;
import com.hd.player.video.videoplayer.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import model.AppVideoData;

public class SecretVideoAdapter extends RecyclerView.Adapter<SecretVideoAdapter.MyViewHolder> {
    /**
     * This is the caller's list. Unlock and delete remove entries from it, and getItemCount reads
     * its size, so the caller sees those removals too.
     */
    private ArrayList<AppVideoData> videoList;
    Context context;
    SharedPreferences prefs;
    /**
     * There is one shared window field. Each menu action closes a window still open before it
     * replaces it, so every button closes its own window.
     */
    PopupWindow popupWindow;
    /**
     * which is passed unchanged to the player as the "Which" extra. folderPath is the destination
     * directory for unlocked files.
     */
    String which,folderPath;
    public SecretVideoAdapter(Context context,ArrayList<AppVideoData> videoList,String which, String folderPath) {
        this.videoList = videoList;
        this.context = context;
        this.which = which;
        this.folderPath = folderPath;
        prefs = context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView videoImage,btnMore;
        public TextView videoTitle,videoSize,videoLength,videoResolution;
        public RelativeLayout videoLayout;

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
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.secret_video_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each tap handler below captures this item rather than the position, so it acts on the
        // same video even if rows shift before the tap.
        final AppVideoData cMetaData = videoList.get(position);
        holder.videoImage.setImageBitmap(cMetaData.getVideoThumb());

        // The title shows getVideoPath, the same value that the unlock and delete actions join to
        // the parent directory as the file name.
        holder.videoTitle.setText(cMetaData.getVideoPath());
        holder.videoSize.setText(cMetaData.getVideoSize());
        holder.videoLength.setText(cMetaData.getVideoLength());
        holder.videoResolution.setText(cMetaData.getVideoResolution());

        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new menu is built on each tap, so there is no menu state shared between rows.
                PopupMenu popup = new PopupMenu(context, v);
                popup.inflate(R.menu.secret_option_menu);
                popup.show();
                // The listener is set after show, but both run on the main thread, so it is in
                // place before any item click can be handled.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item) {
                        // Closing the open window first keeps at most one window showing at a
                        // time.
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        switch (item.getItemId()) {
                            case R.id.ic_unlock_video:
                                LayoutInflater layoutInflater1 = (LayoutInflater) context
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View popupView = layoutInflater1.inflate(R.layout.locked_alert_dialog, null);

                                TextView videoFile = popupView.findViewById(R.id.videoFile);
                                videoFile.setText(""+cMetaData.getVideoPath());

                                TextView alertTxt = popupView.findViewById(R.id.alertTxt);
                                alertTxt.setText(R.string.alert_unlock);

                                TextView alertMessage = popupView.findViewById(R.id.alertMessage);
                                alertMessage.setText(R.string.message_unlock);


                                Button btnOk = popupView.findViewById(R.id.btnOk);
                                btnOk.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // For a full path of /a/b/clip.mp4 whose getVideoPath is
                                        // clip.mp4, getPath is /a/b and moveFile receives
                                        // /clip.mp4, copying /a/b/clip.mp4 to folderPath +
                                        // /clip.mp4.
                                        File file = new File(cMetaData.getVideoFullPath());
                                        String getPath = file.getParent();
                                        // The copy runs off the main thread, so a large video
                                        // does not freeze the screen.
                                        new Thread(() -> moveFile(getPath,"/"+cMetaData.getVideoPath(),folderPath,cMetaData)).start();
                                        // The window closes at once while the copy continues. The
                                        // row disappears only later, when deleteFile runs.
                                        popupWindow.dismiss();
                                    }
                                });

                                Button btnNo = popupView.findViewById(R.id.btnNo);
                                btnNo.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });

                                /* Creating the PopupWindow */
                                popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                // The row's layout serves only as an anchor for the window token;
                                // Gravity.CENTER with zero offsets centres the window on the
                                // screen.
                                popupWindow.showAtLocation(holder.videoLayout, Gravity.CENTER, 0, 0);
                                return true;

                            case R.id.ic_play_video:
                                Intent intent = new Intent(context, PlayVideoLayout.class);
                                intent.putExtra("Path",cMetaData.getVideoFullPath());
                                intent.putExtra("Which",which);
                                // Starting an activity from a context that is not an Activity
                                // requires FLAG_ACTIVITY_NEW_TASK.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                                return true;

                            case R.id.ic_about_video:
                                LayoutInflater layoutInflater2 = (LayoutInflater) context
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View popupView2 = layoutInflater2.inflate(R.layout.video_details_layout, null);

                                TextView videoName = popupView2.findViewById(R.id.videoName);
                                videoName.setText("Title: " + cMetaData.getVideoPath());

                                TextView videoLocation = popupView2.findViewById(R.id.videoLocation);
                                // The location line shows fixed text instead of the file's path.
                                videoLocation.setText("Location: ***");

                                TextView videoResolution = popupView2.findViewById(R.id.videoResolution);
                                videoResolution.setText("Resolution: " + cMetaData.getVideoResolution());

                                TextView videoLength = popupView2.findViewById(R.id.videoLength);
                                videoLength.setText("Length: " + cMetaData.getVideoLength());

                                TextView videoSize = popupView2.findViewById(R.id.videoSize);
                                videoSize.setText("Size: " + cMetaData.getVideoSize());


                                Button btnOk2 = popupView2.findViewById(R.id.btnOk);
                                btnOk2.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });

                                /* Creating the PopupWindow */
                                popupWindow = new PopupWindow(popupView2, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                popupWindow.showAtLocation(holder.videoLayout, Gravity.CENTER, 0, 0);
                                return true;

                            case R.id.ic_share_video:
                                // Sharing goes through a media scan so that the share intent
                                // carries a content Uri rather than a raw path.
                                ShareVideo(cMetaData.getVideoFullPath());

                                return true;

                            case R.id.ic_delete_video:
                                LayoutInflater layoutInflater = (LayoutInflater) context
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View popupView1 = layoutInflater.inflate(R.layout.delete_alert_layout, null);

                                TextView videoFile1 = popupView1.findViewById(R.id.videoFile);
                                videoFile1.setText(""+cMetaData.getVideoPath());

                                Button btnOk1 = popupView1.findViewById(R.id.btnOk);
                                btnOk1.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        File fdelete = new File(cMetaData.getVideoFullPath());
                                        // The parent plus a trailing separator and the name
                                        // reproduce the full path, for example /a/b/ and clip.mp4.
                                        String getPath = fdelete.getParent();
                                        DeleteVideo(getPath+"/",cMetaData.getVideoPath(),cMetaData);
                                        popupWindow.dismiss();
                                    }
                                });

                                Button btnNo1 = popupView1.findViewById(R.id.btnNo);
                                btnNo1.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });

                                /* Creating the PopupWindow */
                                popupWindow = new PopupWindow(popupView1, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                popupWindow.showAtLocation(holder.videoLayout, Gravity.CENTER, 0, 0);
                                return true;
                        }
                        // Any other item id is still reported as handled.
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
     * Copies inputPath+inputFile to outputPath+inputFile in 1024-byte chunks, then deletes the
     * source and drops the row on the main thread. The paths are plain string joins, so inputFile
     * must begin with a separator. If an exception comes before deleteFile, it is logged and
     * handed to AppVideoAdapter.copyFailed, and the source file and its row stay.
     */
    private void moveFile(String inputPath, String inputFile, String outputPath, final AppVideoData video) {
        InputStream in = null;
        OutputStream out = null;
        try {
            //create output directory if it doesn't exist
            File dir = new File (outputPath);
            if (!dir.exists())
            {
                dir.mkdirs();
            }


            in = new FileInputStream(inputPath + inputFile);
            // FileOutputStream truncates an existing file of the same name, so a file already in
            // the destination is overwritten.
            out = new FileOutputStream(outputPath + inputFile);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of file, and only the bytes actually read are written. A
            // 2500-byte file goes out as 1024, 1024 and 452 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file
            out.flush();
            out.close();

            // delete the original file
            new Handler(Looper.getMainLooper()).post(() -> deleteFile(inputPath, inputFile,video));

            /* Register filepath to media scanner */
            String[] paths = {outputPath + inputFile};

            // Scanning the new path lets the media store pick up the unlocked file. The completion
            // callback does nothing.
            MediaScannerConnection.scanFile(context,
                    paths,
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

        }  catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
            // in and out are passed as they stand: null if the exception came before they were
            // opened, otherwise possibly still open.
            AppVideoAdapter.copyFailed(context, in, out, outputPath + inputFile, "Can't Unlock");
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            AppVideoAdapter.copyFailed(context, in, out, outputPath + inputFile, "Can't Unlock");
        }

    }

    /**
     * Finishes an unlock: removes the source file, posts the notification, then drops video's row,
     * wherever it stands by then. The row is dropped even if the file was already gone.
     */
    private void deleteFile(String path, String videoName, final AppVideoData video) {
        try {
            File file = new File(path, videoName);
            if (file.exists()) {
                // The row is removed after this whether or not the delete succeeded.
                file.delete();
            }
            SendUserNotify();
            // ArrayList.remove(Object) matches by equals, so the right entry goes even if rows
            // moved while the copy ran.
            videoList.remove(video);
            notifyDataSetChanged();

        } catch (Exception e) {
            Toast.makeText(context,"Can't Unlock",Toast.LENGTH_LONG).show();
            Log.e("App", "Exception while deleting file " + e.getMessage());
        }
    }
    /**
     * Runs on the main thread from the confirm button, so the file is deleted synchronously and
     * the row is removed at once. The success toast and the row removal happen whether or not the
     * file existed.
     */
    private void DeleteVideo(String path, String videoName, final AppVideoData video) {
        try {
            File file = new File(path, videoName);
            if (file.exists()) {
                file.delete();
            }
            Toast.makeText(context, R.string.delete_success,Toast.LENGTH_LONG).show();
            // Removing by object rather than by index stays correct if the list changed after this
            // row was bound.
            videoList.remove(video);
            notifyDataSetChanged();

        } catch (Exception e) {
            Toast.makeText(context,"File Not Deleted!",Toast.LENGTH_LONG).show();
            Log.e("App", "Exception while deleting file " + e.getMessage());
        }
    }

    private void ShareVideo(String url)
    {
        MediaScannerConnection.scanFile(context, new String[] {url}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // The chooser is started from a context that may not be an Activity, so it
                        // needs FLAG_ACTIVITY_NEW_TASK.
                        context.startActivity(Intent.createChooser(shareIntent, "Share Video File!").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
    }

    /**
     * Posts a notification that opens AppManagerActivity when tapped, with the default
     * notification sound. On Android O and later a channel with CHANNEL_ID is registered before
     * posting, because notifications there must name a registered channel.
     */
    private void SendUserNotify()
    {
            Intent notificationIntent = new Intent(context, AppManagerActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_ONE_SHOT makes the pending intent usable once, so the notification's tap works
            // a single time.
            PendingIntent intent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_ONE_SHOT);

            String CHANNEL_ID = "12345";
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.mipmap.ic_launcher) // notification icon
                            .setContentTitle(context.getString(R.string.unlock_success)) // title for notification
                            .setContentText("Your Unlocked Video Put In 'Secret Video'")// message for notification
                            .setAutoCancel(true) // clear notification after click
                            .setSound(alarmSound)
                            .setColor(Color.parseColor("#636161"))
                            .setContentIntent(intent)
                            .setGroupSummary(true)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText("Video unlock 'Secret Video' download directory"))
                            .setGroup("Video unlock 'Secret Video' download directory");

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "Channel human readable title";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
                // Creating a channel whose id already exists does not make a second channel, so
                // calling this on every unlock is harmless.
                mNotificationManager.createNotificationChannel(channel);
            }
            // The notification id is always 0, so each unlock replaces the previous unlock
            // notification rather than adding another.
            mNotificationManager.notify(0 /* ID of notification */, mBuilder.build());
    }

}
