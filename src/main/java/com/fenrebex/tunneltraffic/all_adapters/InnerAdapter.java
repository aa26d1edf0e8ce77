/*
 * Binds a list of name and phone pairs to two EditTexts per row, so typing writes straight back
 * into that row's NamePhone item. Each EditText keeps its current TextWatcher in its view tag. On
 * a rebind the old watcher is removed before the new text is set. A watcher bound to the new item
 * is then added and stored in the tag. The caller reads the edited values from the same list
 * objects it passed in.
 */
package com.fenrebex.tunneltraffic.all_adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.TunnelManagerBean;

import java.util.List;

public class InnerAdapter extends BaseQuickAdapter<TunnelManagerBean.DataBean.RoleMapBean.NamePhone, BaseViewHolder> {


    public InnerAdapter(@LayoutRes int layoutResId, @Nullable List<TunnelManagerBean.DataBean.RoleMapBean.NamePhone> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TunnelManagerBean.DataBean.RoleMapBean.NamePhone item) {
        final EditText inner_name = helper.getView(R.id.inner_name);
        final EditText inner_phone = helper.getView(R.id.inner_phone);
        // A view with no watcher in its tag is fresh, so the item's name can be set before any
        // watcher exists.
        if (!(inner_name.getTag() instanceof TextWatcher)) {
            inner_name.setText(item.getName());
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        // Each change writes the whole field into the item; an empty field stores
                        // "".
                        item.setName(s.toString());
                    } else {
                        item.setName("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            inner_name.addTextChangedListener(watcher);
            inner_name.setTag(watcher);
        } else {
            TextWatcher nameWatcher = (TextWatcher) inner_name.getTag();
            // The removal must come first, or setText would fire the previous row's watcher and
            // copy this item's name into the item the view showed before.
            inner_name.removeTextChangedListener(nameWatcher);
            inner_name.setText(item.getName());

            // The new watcher closes over this bind's item, so later typing reaches the row now
            // shown.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        item.setName(s.toString());
                    } else {
                        item.setName("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            inner_name.addTextChangedListener(watcher);
            // The tag is replaced so the next rebind removes this watcher and not an older one.
            inner_name.setTag(watcher);
        }

        // The phone field follows the same tag and watcher steps as the name field, writing into
        // the item's phone.
        if (!(inner_phone.getTag() instanceof TextWatcher)) {
            inner_phone.setText(item.getPhone());
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        item.setPhone(s.toString());
                    } else {
                        item.setPhone("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            inner_phone.addTextChangedListener(watcher);
            inner_phone.setTag(watcher);
        } else {
            TextWatcher phoneWatcher = (TextWatcher) inner_phone.getTag();
            inner_phone.removeTextChangedListener(phoneWatcher);
            // This text is set while no watcher is attached, so it does not write into any item.
            inner_phone.setText(item.getPhone());

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        item.setPhone(s.toString());
                    } else {
                        item.setPhone("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            inner_phone.addTextChangedListener(watcher);
            inner_phone.setTag(watcher);
        }


    }
}
