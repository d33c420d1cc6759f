/*
 * Binds a list of video models to rows inflated from one item layout, showing each row's title and
 * thumbnail and opening a player screen when the row is tapped. onCreateViewHolder inflates a row
 * and the holder looks up its two views once. onBindViewHolder fills those views, replacing a
 * missing, blank or literal "null" title or thumbnail with fixed fallbacks. A row click hands that
 * row's model to openVideoPlayer, which checks the link and starts VideoPlayerActivity with title
 * and URL extras. The stored context is used both for toasts and for starting that activity.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * Kept as the reference passed in; a null list is allowed and shows as zero rows.
     */
    private final List<VideoModel> videoList;
    private final Context context;

    public VideoAdapter(Context context, List<VideoModel> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent gives the row its layout params, while attachToRoot stays
        // false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_video_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // A null list or out-of-range position returns without binding anything.
        if (videoList != null && position >= 0 && position < videoList.size()) {
            VideoModel videoModel = videoList.get(position);
            String safeTitle = "\u09ad\u09bf\u09a1\u09bf\u0993 \u099f\u09bf\u0989\u099f\u09cb\u09b0\u09bf\u09af\u09bc\u09be\u09b2";

            // A null entry gets the fallback title and placeholder, and its click listener is
            // cleared so a recycled row cannot open another item's video.
            if (videoModel == null) {
                holder.tvVideoTitle.setText(safeTitle);
                holder.ivThumbnail.setImageResource(R.drawable.video_thumbnail_placeholder);
                holder.itemView.setOnClickListener(null);
                return;
            }

            String title = videoModel.getTitle();
            // The check trims, but the shown title does not: "  NULL " keeps the fallback, while "
            // Intro " is shown with its spaces.
            if (title != null && !title.trim().isEmpty() && !"null".equalsIgnoreCase(title.trim())) {
                safeTitle = title;
            }
            holder.tvVideoTitle.setText(safeTitle);

            String thumbnailUrl = videoModel.getThumbnailUrl();
            if (thumbnailUrl != null && !thumbnailUrl.trim().isEmpty() && !"null".equalsIgnoreCase(thumbnailUrl.trim())) {
                // The trimmed URL is loaded, scaled to the view's size and cropped, with the
                // placeholder shown both while loading and on failure.
                Picasso.get()
                        .load(thumbnailUrl.trim())
                        .placeholder(R.drawable.video_thumbnail_placeholder)
                        .error(R.drawable.video_thumbnail_placeholder)
                        .fit()
                        .centerCrop()
                        .into(holder.ivThumbnail);
            } else {
                // The placeholder is set explicitly so a recycled row never keeps an older
                // thumbnail, and a load still pending for it is cancelled.
                Picasso.get().cancelRequest(holder.ivThumbnail);
                holder.ivThumbnail.setImageResource(R.drawable.video_thumbnail_placeholder);
            }

            // The listener captures this row's model, so each rebind replaces it with the current
            // item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideoPlayer(videoModel);
                }
            });
        }
    }

    /**
     * A null model, or a link that is null, blank or "null" in any case, ends in a toast with no
     * activity started.
     */
    private void openVideoPlayer(VideoModel model) {
        if (model == null) {
            Toast.makeText(context, "\u09ad\u09bf\u09a1\u09bf\u0993 \u09a4\u09a5\u09cd\u09af \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964", Toast.LENGTH_SHORT).show();
            return;
        }

        String videoLink = model.getVideoLink();
        if (videoLink == null || videoLink.trim().isEmpty() || "null".equalsIgnoreCase(videoLink.trim())) {
            Toast.makeText(context, "\u09ad\u09bf\u09a1\u09bf\u0993 \u09b2\u09bf\u0982\u0995 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            String title = model.getTitle();
            // Only a null or blank title is replaced here.
            if (title == null || title.trim().isEmpty()) {
                title = "\u09ad\u09bf\u09a1\u09bf\u0993 \u09aa\u09cd\u09b2\u09c7\u09af\u09bc\u09be\u09b0";
            }
            intent.putExtra("VIDEO_TITLE", title);
            intent.putExtra("VIDEO_URL", videoLink.trim());

            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or Android rejects the call.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // Passing 0 for both animations turns off the enter and exit transition.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(
                        0,
                        0
                );
            }

        } catch (Exception e) {
            // Any failure to start the player ends in a toast instead of a crash.
            Toast.makeText(context, "\u09ad\u09bf\u09a1\u09bf\u0993 \u09aa\u09cd\u09b2\u09c7\u09df\u09be\u09b0 \u0996\u09cb\u09b2\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return videoList == null ? 0 : videoList.size();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivThumbnail;
        final TextView tvVideoTitle;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            tvVideoTitle = itemView.findViewById(R.id.tv_video_title);

            // A layout lacking either view fails here at creation, so binding never meets a null
            // view.
            if (ivThumbnail == null) {
                throw new IllegalStateException("layout_video_item.xml-\u098f iv_thumbnail ID \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964");
            }
            if (tvVideoTitle == null) {
                throw new IllegalStateException("layout_video_item.xml-\u098f tv_video_title ID \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf\u0964");
            }
        }
    }
}
