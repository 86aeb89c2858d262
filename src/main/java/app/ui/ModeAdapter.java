/*
 * Binds a list of ModeConfig entries to RecyclerView rows. Each row is inflated from one layout
 * and filled with the mode's background, title and icon. It also gets a ModeItemClickListener
 * carrying the adapter and the mode. OnModeSelectedListener declares no methods, and
 * ModeItemClickListener casts it to ModeSelectBridge to reach MainActivity, so the listener passed
 * in must be that type.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalritor.eyecare.model.ModeConfig;
import com.dalritor.eyefilter.R;

import java.util.ArrayList;

//显示模式选择列表
public class ModeAdapter extends RecyclerView.Adapter {
  public final Activity activity;
  public final ArrayList<ModeConfig> modes;
  public final OnModeSelectedListener listener;

  public ModeAdapter(Activity activity, ArrayList<ModeConfig> modes,
                     @NonNull OnModeSelectedListener listener) {
    this.activity = activity;
    this.modes = modes;
    this.listener = listener;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Passing false for attachToRoot lets the RecyclerView attach the row itself, while parent
    // still supplies the layout params.
    View view = activity.getLayoutInflater().inflate(R.layout.xk_mode_item, parent, false);
    return new ModeViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ModeViewHolder vh = (ModeViewHolder) holder;
    // The list is read live at bind time, so position must be within the current size of modes.
    ModeConfig mode = modes.get(position);
    vh.itemView.findViewById(R.id.bg).setBackgroundResource(mode.getBg());
    vh.title.setText(mode.getTitle());
    vh.icon.setImageResource(mode.getIconId());
    // A fresh listener is set on every bind, so a recycled row reports the mode it currently
    // shows.
    vh.itemView.setOnClickListener(new ModeItemClickListener(this, mode));
  }

  @Override
  public int getItemCount() {
    return modes.size();
  }

  public interface OnModeSelectedListener {
  }

  public static class ModeViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView icon;

    public ModeViewHolder(@NonNull View itemView) {
      super(itemView);
      title = itemView.findViewById(com.agg.sdk.R.id.title);
      icon = itemView.findViewById(com.agg.sdk.R.id.icon);
    }
  }


}
