/*
 * A scroll view around one vertical column whose first two children are a progress bar and a
 * status text, with item rows after them. showLoading and showError share the status line and
 * differ only in whether the bar is shown; hideLoading hides both.
 */
package app.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.listitems.ListItem;

import java.util.List;

/**
 * A scrolling column of rows with a status line on top for the loading message or an error.
 */
public class LoadingView extends ScrollView {
    private final LinearLayout rows;
    private final ProgressBar progress;
    private final TextView status;

    public LoadingView(Context context) {
        super(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        progress = new ProgressBar(context);
        status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        status.setPadding(padding, padding, padding, padding);
        rows.addView(progress);
        rows.addView(status);
        addView(rows);
        // Starts with the bar and status hidden until a load reports its state.
        hideLoading();
    }

    /** Removes the rows and the status. */
    public void reset() {
        // Starting at index 2 keeps the progress bar and status. With no rows, the count is 0 and
        // nothing is removed.
        rows.removeViews(2, rows.getChildCount() - 2);
        hideLoading();
    }

    public void showLoading(String message) {
        progress.setVisibility(View.VISIBLE);
        showStatus(message);
    }

    public void hideLoading() {
        progress.setVisibility(View.GONE);
        status.setVisibility(View.GONE);
    }

    public void showError(String message) {
        progress.setVisibility(View.GONE);
        showStatus(message);
    }

    /** Adds each item's view below the current rows. */
    public void addItems(List<ListItem> items) {
        for (ListItem item : items) {
            // Each row view is built with this view's context and appended in list order.
            rows.addView(item.createView(getContext()));
        }
    }

    private void showStatus(String message) {
        status.setText(message);
        status.setVisibility(View.VISIBLE);
    }
}
