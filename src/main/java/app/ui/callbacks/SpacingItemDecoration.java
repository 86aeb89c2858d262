package app.ui.callbacks;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalritor.eyecare.activity.MainActivity;

import ui.scale.AppHelpers;

/**
 * Two-column spacing keyed only on adapter position parity: even positions are the left column and
 * odd positions the right, so the gap sits between the columns and never on the outer edges.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public SpacingItemDecoration(MainActivity activity) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // NO_POSITION (-1) gives -1 % 2 == -1, so it takes the right-column branch and gets no top
        // gap.
        int position = parent.getChildAdapterPosition(view);

        if (position % 2 == 0) {
            // 左列：只设置右边距
            outRect.right = AppHelpers.instance.toScaledInt(40); // 列间距
        } else {
            // 右列：只设置左边距
            outRect.left = AppHelpers.instance.toScaledInt(40);
        }

        // 非首行设置上间距（position > 1 表示非首行）
        if (position > 1) {
            // Positions 0 and 1 form the first row and get no top gap. For example, position 2
            // starts row two and gets toScaledInt(68) above it.
            outRect.top = AppHelpers.instance.toScaledInt(68); // 行间距
        }
    }
}
