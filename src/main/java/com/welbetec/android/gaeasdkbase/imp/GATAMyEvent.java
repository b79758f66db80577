/*
 * Reports a player-defined event, identified only by its name, with a Context.
 */
package com.welbetec.android.gaeasdkbase.imp;

import android.content.Context;

public interface GATAMyEvent {

    /**
     * 玩家自定义事件，用于玩家自定义事件的统计分析
     *
     * @param eventName  事件
     */
    public void event( Context context, String eventName);
}
