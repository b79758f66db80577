/*
 * Lets an implementation run setup once it is handed a Context.
 */
package com.welbetec.android.gaeasdkbase.imp;

import android.content.Context;

public interface GATALifecycle {

    void onCreate(Context activity);

}
