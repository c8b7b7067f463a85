/*
 * Grid adapter for gift entries. Each row shows a title, an icon loaded from its URL and an
 * optional badge, and a tap opens the gift's app. setGifts replaces the list whole, and a null
 * list gives zero rows. Each row's holder handles its taps: it raises the click count in memory,
 * reports the click to GiftStatistics and saves the gift on a background thread through
 * ClickCountTask.
 */
package app.wall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ijoysoft.appwall.GiftEntity;

import java.util.List;

import app.gift.badge.BadgeUtil;
import app.gift.callback.GiftCallback;
import tools.ImageLoader;
import app.gift.repository.GiftRepository;
import app.gift.source.GiftStatistics;
import task.BackgroundExecutor;
import app.tools.AppUtil;

import music.audio.effect.equalizer.R;

public class GiftAdapter extends BaseAdapter {
    private Activity activity;
    private List<GiftEntity> gifts;

    public class GiftViewHolder implements View.OnClickListener {
        public GiftEntity gift;
        public View itemView;
        public ImageView iconView;
        public TextView titleView;
        public ImageView badgeView;

        /**
         * Runs on the background executor and saves the captured gift through the repository.
         */
        public class ClickCountTask implements Runnable {
            // The clicked gift, taken when the task is queued: the holder may be rebound to another
            // gift before the task runs.
            private final GiftEntity gift = GiftViewHolder.this.gift;

            ClickCountTask() {
            }

            public void run() {
                GiftRepository.getInstance().updateGift(this.gift, new GiftCallback());
            }
        }

        public GiftViewHolder(View itemView) {
            this.itemView = itemView;
            this.iconView = itemView.findViewById(R.id.gift_icon);
            this.titleView = itemView.findViewById(R.id.gift_title);
            this.badgeView = itemView.findViewById(R.id.gift_badge);
            itemView.setOnClickListener(this);
        }

        public void bind(GiftEntity gift, int position) {
            this.gift = gift;
            this.titleView.setText(gift.getTitle());
            // Gifts with index 2 or lower get the hot badge and all others the new badge;
            // BadgeUtil decides whether the badge shows at all. Example: indices 0, 1 and 2 get
            // hot, and 3 gets new.
            this.badgeView.setImageResource(gift.getIndex() <= 2 ? R.drawable.gift_badge_hot : R.drawable.gift_badge_new);
            this.badgeView.setVisibility(BadgeUtil.shouldShowBadge(gift) ? View.VISIBLE : View.GONE);
            ImageLoader.load(this.iconView, gift.getIconUrl());
        }

        public void onClick(View v) {
            // The badge is hidden at once and the click count raised before the task is queued, so
            // the saved gift carries the new count.
            this.badgeView.setVisibility(View.GONE);
            this.gift.setClickCount(this.gift.getClickCount() + 1);
            GiftStatistics.onGiftClicked(GiftAdapter.this.activity, this.gift.getTitle(), this.gift.getIndex());
            BackgroundExecutor.execute(new ClickCountTask());
            // A toast is shown when the app could not be opened.
            if (!AppUtil.openApp(GiftAdapter.this.activity, this.gift.getPackageName())) {
                Toast.makeText(GiftAdapter.this.activity, R.string.gift_open_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public GiftAdapter(Activity activity) {
        this.activity = activity;
    }

    public GiftEntity getItem(int position) {
        return this.gifts.get(position);
    }

    public void setGifts(List<GiftEntity> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.gifts == null ? 0 : this.gifts.size();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent. The holder kept in the tag lets recycled views skip the
            // view lookups.
            convertView = this.activity.getLayoutInflater().inflate(R.layout.item_gift, null);
            holder = new GiftViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position), position);
        return holder.itemView;
    }
}
