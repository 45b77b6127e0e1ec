/*
 * Concrete binding for activity_main: it finds every identified view under the root in one pass
 * and hands them to ActivityMainBinding. A static table maps each view resource id to a slot
 * number, and mapBindings walks the hierarchy and fills an array by slot, with slot 0 holding the
 * root. The private constructor casts each slot to its field type, links the binding to the root
 * view and marks itself dirty. The layout binds no variables, so the dirty flag only tracks
 * whether a rebind pass is still pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    /**
     * Maps each resource id to a slot from 1 to 46. Slot 0 is left out of the table, and the
     * constructor reads the root from it.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.pelrelio.android.R.id.app_bar, 1);
        sViewsWithIds.put(com.pelrelio.android.R.id.leftarrow_back, 2);
        sViewsWithIds.put(com.pelrelio.android.R.id.search, 3);
        sViewsWithIds.put(com.pelrelio.android.R.id.linearlayout_buscity, 4);
        sViewsWithIds.put(com.pelrelio.android.R.id.recent_searches, 5);
        sViewsWithIds.put(com.pelrelio.android.R.id.recent_city, 6);
        // Recent rows take slots in pairs: recentN is 5 + 2N and btn_recentN is 6 + 2N, so recent3
        // lands on 11 and btn_recent3 on 12.
        sViewsWithIds.put(com.pelrelio.android.R.id.recent1, 7);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_recent1, 8);
        sViewsWithIds.put(com.pelrelio.android.R.id.recent2, 9);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_recent2, 10);
        sViewsWithIds.put(com.pelrelio.android.R.id.recent3, 11);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_recent3, 12);
        sViewsWithIds.put(com.pelrelio.android.R.id.recent4, 13);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_recent4, 14);
        sViewsWithIds.put(com.pelrelio.android.R.id.recent5, 15);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_recent5, 16);
        sViewsWithIds.put(com.pelrelio.android.R.id.recent6, 17);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_recent6, 18);
        sViewsWithIds.put(com.pelrelio.android.R.id.cardview1, 19);
        sViewsWithIds.put(com.pelrelio.android.R.id.top_city, 20);
        // Top rows follow the same pairing: topN is 19 + 2N and btn_topN is 20 + 2N, so top10 is
        // 39 and btn_top10 is 40.
        sViewsWithIds.put(com.pelrelio.android.R.id.top1, 21);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_top1, 22);
        sViewsWithIds.put(com.pelrelio.android.R.id.top2, 23);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_top2, 24);
        sViewsWithIds.put(com.pelrelio.android.R.id.top3, 25);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_top3, 26);
        sViewsWithIds.put(com.pelrelio.android.R.id.top4, 27);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_top4, 28);
        sViewsWithIds.put(com.pelrelio.android.R.id.top5, 29);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_top5, 30);
        sViewsWithIds.put(com.pelrelio.android.R.id.top6, 31);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_top6, 32);
        sViewsWithIds.put(com.pelrelio.android.R.id.top7, 33);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_top7, 34);
        sViewsWithIds.put(com.pelrelio.android.R.id.top8, 35);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_top8, 36);
        sViewsWithIds.put(com.pelrelio.android.R.id.top9, 37);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_top9, 38);
        sViewsWithIds.put(com.pelrelio.android.R.id.top10, 39);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_top10, 40);
        sViewsWithIds.put(com.pelrelio.android.R.id.top11, 41);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_top11, 42);
        sViewsWithIds.put(com.pelrelio.android.R.id.top12, 43);
        sViewsWithIds.put(com.pelrelio.android.R.id.btn_top12, 44);
        sViewsWithIds.put(com.pelrelio.android.R.id.view, 45);
        sViewsWithIds.put(com.pelrelio.android.R.id.list_view, 46);
    }

    /**
     * The value -1 sets every bit, so a fresh binding reports pending bindings until
     * executeBindings first runs. A value of 0 means nothing is left to apply.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size is 47: slot 0 for the root plus the 46 slots in sViewsWithIds. Any new
        // slot number must stay below this count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 47, null, sViewsWithIds));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the parent's parameter order, not in slot order. For example, the
        // second Button, btnRecent2, reads slot 10, and the eighth, btnTop10, reads slot 40. Each
        // cast also requires the view at that slot to have that type, or it throws
        // ClassCastException. The local field count is 0 because no observable variables exist.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (Button) bindings[8]
                , (Button) bindings[10]
                , (Button) bindings[12]
                , (Button) bindings[14]
                , (Button) bindings[16]
                , (Button) bindings[18]
                , (Button) bindings[22]
                , (Button) bindings[40]
                , (Button) bindings[42]
                , (Button) bindings[44]
                , (Button) bindings[24]
                , (Button) bindings[26]
                , (Button) bindings[28]
                , (Button) bindings[30]
                , (Button) bindings[32]
                , (Button) bindings[34]
                , (Button) bindings[36]
                , (Button) bindings[38]
                , (CardView) bindings[19]
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[4]
                , (ListView) bindings[46]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[17]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[5]
                , (SearchView) bindings[3]
                , (LinearLayout) bindings[21]
                , (LinearLayout) bindings[39]
                , (LinearLayout) bindings[41]
                , (LinearLayout) bindings[43]
                , (LinearLayout) bindings[23]
                , (LinearLayout) bindings[25]
                , (LinearLayout) bindings[27]
                , (LinearLayout) bindings[29]
                , (LinearLayout) bindings[31]
                , (LinearLayout) bindings[33]
                , (LinearLayout) bindings[35]
                , (LinearLayout) bindings[37]
                , (LinearLayout) bindings[20]
                , (View) bindings[45]
        );
        // The root of activity_main must be a LinearLayout, or this cast throws.
        this.rootLayout = (LinearLayout) bindings[0];
        // The plain tag is cleared once mapping is done. setRootTag then attaches this binding to
        // root so the library can find it from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Construction ends dirty, so a rebind is requested and executeBindings runs once
        // afterwards.
        markDirty();
    }

    @Override
    protected void executeBindings() {
        // With no bound variables, executing bindings only clears the flag. It uses the same
        // instance lock as hasPendingBindings and markDirty.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * It sets only bit 1 rather than -1, but any non-zero value makes hasPendingBindings true.
     * requestRebind asks the library to schedule executeBindings, which clears the flag again.
     */
    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

}
