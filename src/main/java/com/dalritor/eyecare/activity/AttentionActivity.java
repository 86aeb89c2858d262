/*
 * Shows a paged carousel of attention tips with a back button that closes the screen. onCreate
 * pairs each title resource with the tip resource at the same index into a DataBean and hands the
 * list to the banner adapter. The adapter inflates one item layout per page and binds its title
 * and description text. The banner advances every ten seconds, draws circle indicators and is
 * registered as an observer of this activity's lifecycle.
 */
package com.dalritor.eyecare.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalritor.eyecare.model.DataBean;
import com.dalritor.eyefilter.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;

import app.common.ActivityStyle;
import app.ui.callbacks.AttentionCloseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 注意事项的活动
 */
public class AttentionActivity extends AppCompatActivity {
    public Banner<DataBean, AttentionBannerAdapter> banner;

    /**
     * The two arrays are read in parallel by index. The loop runs over titleResIds.length, so
     * tipResIds needs at least as many entries or the index lookup throws.
     */
    public int[] titleResIds = new int[]{R.string.xk_tips_title, R.string.xk_tips_title1, R.string.xk_tips_title3};
    public int[] tipResIds = new int[]{R.string.xk_attention_tips1, R.string.xk_attention_tips2, R.string.xk_attention_tips3};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attation);
        ActivityStyle.apply(this);
        findViewById(R.id.back_btn).setOnClickListener(new AttentionCloseListener(this));
        banner = findViewById(R.id.banner);
        List<DataBean> tips = new ArrayList<>();
        for (int i = 0; i < titleResIds.length; i++) {
            DataBean info = new DataBean();
            info.setTitle(getString(titleResIds[i]));
            info.setDesc(getString(tipResIds[i]));
            tips.add(info);
        }
        // setLoopTime takes milliseconds, so 10000 keeps each tip on screen for ten seconds before
        // the banner moves on.
        banner.setAdapter(new AttentionBannerAdapter(tips))
                .setLoopTime(10000)
                .setIndicator(new CircleIndicator(this))
                .addBannerLifecycleObserver(this);
    }

    public class AttentionBannerAdapter extends BannerAdapter<DataBean, ItemViewHolder> {

        public AttentionBannerAdapter(List<DataBean> mDatas) {
            super(mDatas);
        }

        @Override
        public ItemViewHolder onCreateHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because the pager adds the page view itself; the parent still
            // supplies the layout params.
            View v = getLayoutInflater().inflate(R.layout.xk_attation_item, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindView(ItemViewHolder holder, DataBean data, int position, int size) {
            holder.titleView.setText(data.getTitle());
            holder.descView.setText(data.getDesc());
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView descView;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            // The two views are looked up once per holder, so onBindView only has to set their
            // text.
            titleView = view.findViewById(R.id.title);
            descView = view.findViewById(R.id.desc);
        }
    }
}
