// Stand-in for NiceSpinner (not served): a TextView showing the selected item that opens a drop-down list of the items when tapped.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A tap opens an android.widget.ListPopupWindow anchored to the spinner (Robolectric:
 * ShadowListPopupWindow.getLatestListPopupWindow()). Picking a row shows that item, closes the
 * list and calls the listener. setSelectedIndex changes the shown item without calling it.
 */
public class NiceSpinner extends TextView {
    private ListAdapter adapter;
    private int selectedIndex;
    private OnSpinnerItemSelectedListener listener;
    private ListPopupWindow popup;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) popup.dismiss();
                else showDropDown();
            }
        });
    }

    /** Uses the adapter's items and rows; shows item 0. */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        selectedIndex = 0;
        showSelected();
    }

    /** Shows the list's items (their toString()) in plain rows; shows item 0. */
    public <T> void attachDataSource(List<T> list) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, list));
    }

    /** Shows item position; out-of-range positions are ignored. Does not call the listener. */
    public void setSelectedIndex(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) return;
        selectedIndex = position;
        showSelected();
    }

    public Object getItemAtPosition(int position) {
        return adapter == null ? null : adapter.getItem(position);
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.listener = listener;
    }

    private void showDropDown() {
        if (adapter == null || adapter.getCount() == 0) return;
        final ListPopupWindow window = new ListPopupWindow(getContext());
        window.setAnchorView(this);
        window.setAdapter(adapter);
        window.setModal(true);
        window.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                window.dismiss();
                if (listener != null) listener.onItemSelected(NiceSpinner.this, view, position, id);
            }
        });
        popup = window;
        window.show();
        window.setSelection(selectedIndex);
    }

    private void showSelected() {
        Object item = adapter == null || adapter.getCount() == 0 ? null : adapter.getItem(selectedIndex);
        setText(item == null ? "" : item.toString());
    }
}
