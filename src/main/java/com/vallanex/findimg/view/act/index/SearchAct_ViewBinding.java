/*
 * Binds every view field the search screen uses by looking up each id in a view tree, and clears
 * all of them again on unbind. Binding must run before the activity touches its views, because
 * SearchAct's handlers dereference these fields directly and its onResume tests mEdit for null to
 * tell whether binding has happened. The binding keeps a reference to the activity until unbind
 * releases it, and unbind may be called only once.
 */
package com.vallanex.findimg.view.act.index;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.findimg.R;
import com.mingle.widget.LoadingView;

import org.angmarch.views.NiceSpinner;

public class SearchAct_ViewBinding implements Unbinder {
    private SearchAct target;

    public SearchAct_ViewBinding(SearchAct target) {
        // Uses the window's decor view as the root, so the content layout must already be
        // inflated; otherwise the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public SearchAct_ViewBinding(SearchAct target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of another type, makes Utils throw with
        // the quoted field name in the message, so the layout and these ids must stay in step.
        target.mSearchBackIv = Utils.findRequiredViewAsType(source, R.id.ac_back_iv, "field 'mSearchBackIv'", ImageView.class);
        target.mSearchSearchIv = Utils.findRequiredViewAsType(source, R.id.ac_search_search_iv, "field 'mSearchSearchIv'", ImageView.class);
        target.mSearchImgSearchIv = Utils.findRequiredViewAsType(source, R.id.ac_search_img_search_iv, "field 'mSearchImgSearchIv'", ImageView.class);
        target.mSearchClearIv = Utils.findRequiredViewAsType(source, R.id.ac_search_clear_iv, "field 'mSearchClearIv'", ImageView.class);
        target.mSearchHistoryTv = Utils.findRequiredViewAsType(source, R.id.ac_search_history_tv, "field 'mSearchHistoryTv'", TextView.class);
        target.mSearchHistoryDeleteIv = Utils.findRequiredViewAsType(source, R.id.ac_search_history_delete_iv, "field 'mSearchHistoryDeleteIv'", ImageView.class);
        target.mSearchHistoryAllDeleteTv = Utils.findRequiredViewAsType(source, R.id.ac_search_history_all_delete_tv, "field 'mSearchHistoryAllDeleteTv'", TextView.class);
        target.mSearchHistoryCompleteTv = Utils.findRequiredViewAsType(source, R.id.ac_search_history_complete_tv, "field 'mSearchHistoryCompleteTv'", TextView.class);
        target.mSearchHistoryRv = Utils.findRequiredViewAsType(source, R.id.ac_search_history_rv, "field 'mSearchHistoryRv'", RecyclerView.class);
        target.mSearchHistoryRl = Utils.findRequiredViewAsType(source, R.id.ac_search_history_rl, "field 'mSearchHistoryRl'", RelativeLayout.class);
        target.mSearchHotTv = Utils.findRequiredViewAsType(source, R.id.ac_search_hot_tv, "field 'mSearchHotTv'", TextView.class);
        target.mEdit = Utils.findRequiredViewAsType(source, R.id.ac_search_edit, "field 'mEdit'", EditText.class);
        target.mHistoryEmptyTv = Utils.findRequiredViewAsType(source, R.id.ac_search_history_emty_tv, "field 'mHistoryEmptyTv'", TextView.class);
        target.mHistoryEditLin = Utils.findRequiredViewAsType(source, R.id.ac_search_history_edit_lin, "field 'mHistoryEditLin'", LinearLayout.class);
        target.mHotRv = Utils.findRequiredViewAsType(source, R.id.ac_search_hot_rv, "field 'mHotRv'", RecyclerView.class);
        target.mHotLoadPb = Utils.findRequiredViewAsType(source, R.id.ac_search_load_pb, "field 'mHotLoadPb'", LoadingView.class);
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.ac_search_img_spinner, "field 'mSpinner'", NiceSpinner.class);
        target.mSearchHintRv = Utils.findRequiredViewAsType(source, R.id.ac_search_hint_rv, "field 'mSearchHintRv'", RecyclerView.class);
        target.mHotRl = Utils.findRequiredViewAsType(source, R.id.ac_search_hot_rl, "field 'mHotRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SearchAct target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        // Afterwards every field is null, including mEdit, which SearchAct.onResume checks before
        // it loads the history.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchBackIv = null;
        target.mSearchSearchIv = null;
        target.mSearchImgSearchIv = null;
        target.mSearchClearIv = null;
        target.mSearchHistoryTv = null;
        target.mSearchHistoryDeleteIv = null;
        target.mSearchHistoryAllDeleteTv = null;
        target.mSearchHistoryCompleteTv = null;
        target.mSearchHistoryRv = null;
        target.mSearchHistoryRl = null;
        target.mSearchHotTv = null;
        target.mEdit = null;
        target.mHistoryEmptyTv = null;
        target.mHistoryEditLin = null;
        target.mHotRv = null;
        target.mHotLoadPb = null;
        target.mSpinner = null;
        target.mSearchHintRv = null;
        target.mHotRl = null;
    }
}
