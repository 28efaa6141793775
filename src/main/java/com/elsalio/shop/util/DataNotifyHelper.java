/*
 * Applies one loaded page of items to an FAdapter-backed RecyclerView and returns the page number
 * to request next. Page 0 replaces the list while keeping its first keepCount items, and later
 * pages append. An empty result on page 0 shows the empty state and may insert emptyItem, and any
 * empty result tells the refresh layout there is no more data. Adapter changes run later through
 * rv.post, and the returned number goes up by one only when data arrived and its update was
 * posted.
 */
package com.elsalio.shop.util;

import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.loading.Loading;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elsalio.shop.data.adapter.FAdapter;

import java.util.List;

public class DataNotifyHelper {
    public static <M> int notify(RecyclerView rv, FAdapter<M> adapter, int pageNo, final List<M> list) {
        return notify(rv, adapter, pageNo, list, 0, null, null, null);
    }

    public static <M> int notify(RecyclerView rv, FAdapter<M> adapter, int pageNo, final List<M> list,
                                 final int keepCount, SmartRefreshLayout refreshLayout,
                                 Loading.Status loadLayout, LoadingHelper loadingHelper) {
        return notify(rv, adapter, pageNo, list, keepCount, refreshLayout, loadLayout, loadingHelper, null);
    }

    public static <M> int notify(RecyclerView rv, FAdapter<M> adapter, int pageNo, final List<M> list,
                                 final int keepCount, SmartRefreshLayout refreshLayout,
                                 Loading.Status loadLayout, LoadingHelper loadingHelper, M emptyItem) {
        // Stays null for an empty later page, so nothing is posted and pageNo is returned
        // unchanged.
        Runnable runnable = null;
        int nextPageNo = pageNo;
        if (list.isEmpty()) {
            //list为空，没数据
            if (pageNo == 0) {
                //第一次加载，显示空布局
                if (loadLayout != null) loadLayout.showEmpty();
                if (loadingHelper != null) loadingHelper.showNormal();
                runnable = () -> {
                    int oldCount = adapter.get().size();
                    if (oldCount > keepCount) {
                        // Clearing everything changes the whole list, so one full refresh replaces
                        // range events.
                        if (keepCount == 0) {
                            adapter.clear();
                            //如果有空数据对象则插入
                            if (emptyItem != null) adapter.add(emptyItem);
                            adapter.notifyDataSetChanged();
                        } else {
                            // The removal event spans the cut tail: keepCount 2 with 5 items
                            // removes positions 2 to 4, and emptyItem then lands at position 2.
                            adapter.setList(adapter.get().subList(0, keepCount));
                            adapter.notifyItemRangeRemoved(keepCount, oldCount - keepCount);
                            //如果有空数据对象则插入
                            if (emptyItem != null) {
                                adapter.add(emptyItem);
                                adapter.notifyItemInserted(keepCount);
                            }
                        }
                    } else {
                        //如果有空数据对象则插入
                        if (emptyItem != null) {
                            adapter.add(emptyItem);
                            adapter.notifyItemInserted(oldCount);
                        }
                    }
                };
            }
            //不管第几次加载，都显示没有更多数据了
            if (refreshLayout != null) refreshLayout.setNoMoreData(true);
        } else {
            //list不为空，有数据
            if (pageNo == 0) {
                //第一次加载，显示内容布局
                runnable = () -> {
                    if (keepCount == 0) {
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // The list is trimmed to keepCount before startPos is read, so the insert
                        // event starts right after the kept rows; keepCount 1 with 4 old items
                        // removes 3 at position 1 and inserts the page at position 1.
                        int oldCount = adapter.get().size();
                        if (oldCount > keepCount) {
                            adapter.setList(adapter.get().subList(0, keepCount));
                            adapter.notifyItemRangeRemoved(keepCount, oldCount - keepCount);
                        }
                        int startPos = adapter.get().size();
                        adapter.addList(list);
                        adapter.notifyItemRangeInserted(startPos, list.size());
                    }
                    if (loadLayout != null) loadLayout.showLoadSuccess();
                    if (loadingHelper != null) loadingHelper.showSuccess();
                };
            } else {
                //非第一次加载，增量更新
                runnable = () -> {
                    // 20 existing items plus 10 new ones yield an insert event for positions 20 to
                    // 29.
                    int startPos = adapter.getItemCount();
                    adapter.addList(list);
                    adapter.notifyItemRangeInserted(startPos, list.size());
                };
            }
            //不管第几次加载，有数据就累加pageNo
            nextPageNo++;
        }
        if (runnable != null) {
            // The update is skipped only when the view is both scrolling and computing layout;
            // pageNo is then returned so the caller asks for the same page again.
            if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !rv.isComputingLayout()) {
                //当前不在滚动或不在计算布局时，执行更新显示
                rv.post(runnable);
            } else {
                //否则不更新，返回原pageNo
                nextPageNo = pageNo;
            }
        }
        return nextPageNo;
    }
}
