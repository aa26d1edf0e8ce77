/*
 * Base for dialog builders: subclasses keep the given context, build their Dialog in create, and
 * may override the empty click handler.
 */
package com.fenrebex.tunneltraffic.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

abstract
class DialogBuilderAbstract implements View.OnClickListener {
    protected Context context;
    public DialogBuilderAbstract(Context context){
        this.context=context;
    }

    public abstract Dialog create();

    @Override
    public void onClick(View v) {

    }
}
