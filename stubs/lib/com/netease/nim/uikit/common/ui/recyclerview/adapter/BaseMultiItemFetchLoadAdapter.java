// Stand-in for NetEase NIM UIKit (the vendor's chat UI library, never published): the base of a message list's adapter, whose rows
// are drawn by message view holders.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

public abstract class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
