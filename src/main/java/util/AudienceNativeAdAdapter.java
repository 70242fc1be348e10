/*
 * Wraps another RecyclerView adapter and mixes native ad rows into its list. Attaching to a
 * RecyclerView starts a single ad load. Until onAdLoaded sets loadedAd, every count, view type and
 * bind is passed straight through to the wrapped adapter. Once an ad has loaded, isAd and
 * itemPosition map each list position to either an ad slot or the wrapped adapter's index. Any
 * change reported by the wrapped adapter triggers a full refresh here.
 */
package util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.hd.player.video.videoplayer.R;

import java.util.Arrays;

/**
 * Wraps a list adapter and puts a native ad row after every adItemInterval items, but only once an
 * ad has loaded. Until then the rows, positions and view types are exactly the wrapped adapter's.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AudienceNativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // The layout id doubles as the ad view type, which stays apart from the wrapped adapter's
    // types as long as none of them uses this same id.
    private static final int TYPE_AD = R.layout.native_ad_audience;

    private final String placementId;
    private final RecyclerView.Adapter adapter;
    private final int interval;
    private NativeAd nativeAd;
    private NativeAd loadedAd;

    private AudienceNativeAdAdapter(Builder builder) {
        placementId = builder.placementId;
        adapter = builder.adapter;
        interval = builder.interval;
        // Every kind of change is forwarded as a full refresh, because an insert or removal shifts
        // the ad slots and therefore every later position.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Only one load starts, even if the adapter is attached again.
        if (nativeAd != null) {
            return;
        }
        nativeAd = new NativeAd(recyclerView.getContext(), placementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // loadedAd is set only once loading succeeds, so no ad rows appear before then or
                // after an error. The refresh then redraws the list with the ad rows added.
                loadedAd = nativeAd;
                notifyDataSetChanged();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    public boolean isAd(int position) {
        // With interval 3, positions 3, 7, 11 and so on are ads, since (p + 1) % 4 == 0 there.
        return loadedAd != null && (position + 1) % (interval + 1) == 0;
    }

    /** The wrapped adapter's position for a list position that is not an ad row. */
    public int itemPosition(int position) {
        // Subtracts the ad rows that come before this position. With interval 3, position 5 gives
        // 5 - 6 / 4 = 4, and position 6 gives 6 - 7 / 4 = 5.
        return loadedAd == null ? position : position - (position + 1) / (interval + 1);
    }

    @Override
    public int getItemCount() {
        int count = adapter.getItemCount();
        // Adds one ad row per full group of interval items. With 6 items and interval 3, this
        // gives 8 rows, with ads at positions 3 and 7. interval must be above 0 once an ad loads,
        // or this division fails.
        return loadedAd == null ? count : count + count / interval;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? TYPE_AD : adapter.getItemViewType(itemPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_audience, parent, false);
            // An ad row needs no holder state, since onBindViewHolder looks its views up again
            // each time.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isAd(position)) {
            // Item positions are translated, so the wrapped adapter only ever sees its own
            // indices.
            adapter.onBindViewHolder(holder, itemPosition(position));
            return;
        }
        View view = holder.itemView;
        TextView title = view.findViewById(R.id.native_ad_title);
        Button callToAction = view.findViewById(R.id.native_ad_call_to_action);
        title.setText(loadedAd.getAdvertiserName());
        ((TextView) view.findViewById(R.id.native_ad_sponsored_label)).setText(loadedAd.getSponsoredTranslation());
        ((TextView) view.findViewById(R.id.native_ad_social_context)).setText(loadedAd.getAdSocialContext());
        ((TextView) view.findViewById(R.id.native_ad_body)).setText(loadedAd.getAdBodyText());
        callToAction.setText(loadedAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not the ad has a
        // call to action.
        callToAction.setVisibility(loadedAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // Registers the whole row for the ad's impression tracking, with only the title and the
        // button as clickable views.
        loadedAd.registerViewForInteraction(view, (MediaView) view.findViewById(R.id.native_ad_media),
                (AdIconView) view.findViewById(R.id.native_ad_icon), Arrays.asList(title, callToAction));
    }

    public static class Builder {
        private final String placementId;
        private final RecyclerView.Adapter adapter;
        private int interval;

        private Builder(String placementId, RecyclerView.Adapter adapter) {
            this.placementId = placementId;
            this.adapter = adapter;
        }

        public static Builder with(String placementId, RecyclerView.Adapter adapter) {
            return new Builder(placementId, adapter);
        }

        /**
         * interval is 0 unless this is called, so a builder must set a positive interval before an
         * ad loads.
         */
        public Builder adItemInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public AudienceNativeAdAdapter build() {
            return new AudienceNativeAdAdapter(this);
        }
    }
}
