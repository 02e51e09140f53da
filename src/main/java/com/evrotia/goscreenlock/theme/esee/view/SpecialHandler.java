/*
 * Applies the results of loading the special list to a NewsHContainer. Code 3001 carries a
 * Special, or null, and arg1 == 1 marks a result of a request the user asked for. Code 7000 ends a
 * refresh that brought no data. After any code, the container's refresh animation is stopped
 * through its callback and statistics are sent for the current index. The handler reads and writes
 * the container's fields directly, such as itemCount, refreshing, userRefresh and specialList.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.goscreenlock.theme.toast.ToastUtil;
import com.evrotia.weixun.bean.special.Special;
import com.evrotia.weixun.bean.special.SpecialInfo;

import java.util.List;

final class SpecialHandler extends Handler {

    final NewsHContainer container;

    SpecialHandler(NewsHContainer container) {
        this.container = container;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case 3001:
                // The cast throws if obj is anything other than a Special or null.
                Special specialList = (Special) msg.obj;
                if (specialList != null) {
                    List<SpecialInfo> progressItemList = specialList.getSpecials();
                    // The count never drops below one, so an empty list still counts as a single
                    // item.
                    container.itemCount = progressItemList.size();
                    if (container.itemCount == 0) {
                        container.itemCount = 1;
                    }
                    // The list is padded with nulls up to visibleCount. For example, a
                    // visibleCount of 3 with one special adds 2 nulls. A longer list gives a
                    // negative delta and no padding. The padding changes the list returned by
                    // getSpecials.
                    int delta = container.visibleCount - progressItemList.size();
                    for (int i = 0; i < delta; i++) {
                        progressItemList.add(null);
                    }
                    // The result of applyItems picks between the success path and the failure
                    // path.
                    boolean success = container.applyItems(progressItemList);
                    if (success) {
                        if (container.itemCount == 0) {
                            container.itemCount = 1;
                        }
                        // The refreshing toast needs all three: a refresh in progress, a
                        // user-started refresh, and arg1 == 1.
                        if (container.refreshing && container.userRefresh
                                && msg.arg1 == 1) {
                            Toast.makeText(container.getContext(), R.string.refreshing, 200).show();
                        }
                        // The layout is redone with the container's stored size so that the new
                        // items are placed.
                        container.onLayout(true, 0, 0, container.layoutWidth,
                                container.layoutHeight);
                        container.postInvalidate();
                        container.specialList = progressItemList;
                        // At most visibleCount views are bound, and padded slots get a null
                        // SpecialInfo. itemViews must hold at least that many ContainerItem views.
                        for (int i = 0; i < progressItemList.size()
                                && i < container.visibleCount; i++) {
                            ContainerItem item = (ContainerItem) container.itemViews.get(i);
                            item.setSpecialInfo(progressItemList.get(i));
                        }
                        container.onItemsApplied();
                        if (msg.arg1 == 1 && container.userRefresh) {
                            // Inside a NewsLayout the toast goes through ToastUtil; anywhere else
                            // it uses the platform Toast.
                            if (container.getParent() instanceof NewsLayout) {
                                ToastUtil.showToast(container.getContext(),
                                        R.string.refreshing_complete);
                            } else {
                                Toast.makeText(container.getContext(),
                                        R.string.refreshing_complete, 300).show();
                            }
                        }
                    } else {
                        container.onItemsFailed();
                        // The failure toast shows only when no refresh is in progress.
                        if (!container.refreshing) {
                            if (container.getParent() instanceof NewsLayout) {
                                ToastUtil.showToast(container.getContext(),
                                        R.string.no_refreshing);
                            } else {
                                Toast.makeText(container.getContext(),
                                        R.string.no_refreshing, 300).show();
                            }
                        }
                    }
                } else {
                    // A null Special is reported only for a user request with arg1 == 1; otherwise
                    // it passes silently.
                    if (msg.arg1 == 1 && container.userRefresh) {
                        if (container.getParent() instanceof NewsLayout) {
                            ToastUtil.showToast(container.getContext(), R.string.refreshing_fail);
                        } else {
                            Toast.makeText(container.getContext(), R.string.refreshing_fail, 300)
                                    .show();
                        }
                    }
                }
                // Every 3001 outcome clears the refreshing flag and stops auto-sliding.
                container.refreshing = false;
                container.stopAutoSlide();
                break;

            case 7000:
                // The failure toast and the stop of auto-sliding happen only for a user refresh
                // that is not marked as refreshing.
                if (container.userRefresh && !container.refreshing) {
                    if (container.getParent() instanceof NewsLayout) {
                        ToastUtil.showToast(container.getContext(), R.string.refreshing_fail);
                    } else {
                        Toast.makeText(container.getContext(), R.string.refreshing_fail, 300)
                                .show();
                    }
                    container.stopAutoSlide();
                }
                if (container.itemCount == 0) {
                    container.itemCount = 1;
                }
                container.refreshing = false;
                // Even without data the layout is redone, so the container shows its current
                // items.
                container.onLayout(true, 0, 0, container.layoutWidth,
                        container.layoutHeight);
                container.postInvalidate();
                break;

            default:
                break;
        }
        // This runs after every message code, including ones no case handles.
        if (container.callback != null) {
            container.callback.stopRefreshAnimation();
        }

        // Statistics are sent for whichever index is current after the message is handled.
        container.sendStatistics(container.getCurrentIndex());

    }
}
