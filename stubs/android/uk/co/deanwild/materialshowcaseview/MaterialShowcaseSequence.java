package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence (MaterialShowcaseView
 * is not served here). Shows a one-time intro: each item's text in a small dialog, one after the
 * other, with the item's dismiss button; once the last one is dismissed the sequence id is stored,
 * so it never shows again. Items whose view is not shown are skipped.
 */
public class MaterialShowcaseSequence {

    private static final String PREFS = "material_showcaseview_prefs";

    private final Activity activity;
    private final String showcaseId;
    private final List<Object[]> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String showcaseId) {
        this.activity = activity;
        this.showcaseId = showcaseId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        items.add(new Object[]{target, content, dismissText});
        return this;
    }

    public void start() {
        if (prefs().getBoolean("status_" + showcaseId, false)) {
            return;
        }
        showItem(0);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    private void showItem(final int index) {
        if (index >= items.size()) {
            prefs().edit().putBoolean("status_" + showcaseId, true).apply();
            return;
        }
        final Object[] item = items.get(index);
        final View target = (View) item[0];
        if (target == null || target.getVisibility() != View.VISIBLE) {
            showItem(index + 1);
            return;
        }
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage((String) item[1])
                        .setCancelable(false)
                        .setPositiveButton((String) item[2], (dialog, which) -> showItem(index + 1))
                        .show();
            }
        }, config.delay);
    }
}
