/*
 * Binds each role group in three parts: its name as a label, two EditTexts whose text writes back
 * into the group's etName and etPhone, and a nested list of name and phone pairs shown by an
 * InnerAdapter. Each EditText holds its current TextWatcher in its view tag. That lets a recycled
 * row drop the watcher of its earlier item before showing the new one. Edits land in the
 * RoleMapBean and NamePhone objects of the list passed in, where the caller can read them back.
 */
package com.fenrebex.tunneltraffic.all_adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.tunneltraffic.R;
import com.fenrebex.tunneltraffic.beans.TunnelManagerBean;

import java.util.List;

public class OutSideAdapter extends BaseQuickAdapter<TunnelManagerBean.DataBean.RoleMapBean, BaseViewHolder> {

    public OutSideAdapter(@LayoutRes int layoutResId, @Nullable List<TunnelManagerBean.DataBean.RoleMapBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TunnelManagerBean.DataBean.RoleMapBean item) {
        // The label is plain text; only the two EditTexts and the nested list are editable.
        helper.setText(R.id.outside_name,item.getName());



        final EditText etName = helper.getView(R.id.etName);
        final EditText etPhone = helper.getView(R.id.etPhone);

        // No watcher in the tag means a fresh view, so text can be set before the first watcher is
        // attached without writing into any item.
        if(!(etName.getTag() instanceof TextWatcher)){
            etName.setText(item.getEtName());
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.length()>0){
                        // The full field text is written on every change; clearing the field
                        // stores "".
                        item.setEtName(s.toString());
                    }else{
                        item.setEtName("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            etName.addTextChangedListener(watcher);
            etName.setTag(watcher);
        }else{
            TextWatcher nameWatcher = (TextWatcher) etName.getTag();
            // The old watcher goes first so that setText does not copy this group's name into the
            // group the view showed before.
            etName.removeTextChangedListener(nameWatcher);
            etName.setText(item.getEtName());

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.length()>0){
                        item.setEtName(s.toString());
                    }else{
                        item.setEtName("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // The watcher is attached after setText and kept in the tag for the next rebind to
            // remove.
            etName.addTextChangedListener(watcher);
            etName.setTag(watcher);
        }

        // The phone field repeats the name field's steps, writing into etPhone.
        if(!(etPhone.getTag() instanceof TextWatcher)){
            etPhone.setText(item.getEtPhone());
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.length()>0){
                        item.setEtPhone(s.toString());
                    }else{
                        item.setEtPhone("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            etPhone.addTextChangedListener(watcher);
            etPhone.setTag(watcher);
        }else{
            TextWatcher phoneWatcher = (TextWatcher) etPhone.getTag();
            etPhone.removeTextChangedListener(phoneWatcher);
            etPhone.setText(item.getEtPhone());

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.length()>0){
                        item.setEtPhone(s.toString());
                    }else{
                        item.setEtPhone("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            etPhone.addTextChangedListener(watcher);
            etPhone.setTag(watcher);
        }


        RecyclerView inner_recycle = helper.getView(R.id.inner_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // A new InnerAdapter and layout manager are made on every bind over the group's own
        // NamePhone list, so inner edits go straight into that list.
        InnerAdapter innerAdapter = new InnerAdapter(R.layout.recycle_inner, item.getNamePhoneList());
        // Tells the RecyclerView that its size does not depend on the adapter's contents, so it
        // can skip relayout when items change.
        inner_recycle.setHasFixedSize(true);
        inner_recycle.setLayoutManager(manager);
        inner_recycle.setAdapter(innerAdapter);
    }
}
