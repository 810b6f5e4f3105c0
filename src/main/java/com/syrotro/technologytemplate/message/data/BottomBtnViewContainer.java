/*
 * Holds the ordered bottom toolbar items for a chat screen, plus a map from each item's title
 * string id to its click listener. Callers add items with addBottomView, read them through
 * getViewLists, and attach bb_listener to the list view, which looks up the listener by the
 * clicked item id. With style DEFAULT, the container pre-fills image, camera and optionally
 * attachment items. Those items are registered with bb_listener itself, which routes them to the
 * BottomButtonController set through setBottomButtonController. That controller must be set before
 * a default item is clicked, or the click does nothing.
 */
package com.syrotro.technologytemplate.message.data;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.global.TTMessageConfigInfo;
import com.syrotro.technologytemplate.message.view.BottomToolsView.ViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomBtnViewContainer {
    /**
     * Stays zero unless the style constructor is used, so the no-argument constructor leaves the
     * item list empty.
     */
    private int style = 0;
    private List<ViewItem> mViewLists;
    private BottomButtonController bbController;
    public static final int DEFAULT = 1;
    public static final int NEWCREAET = 2;
    /**
     * Keyed by title string id, so two items sharing a title id share one listener, and the later
     * registration wins.
     */
    private Map<Integer, OnItemClickListener> map = new HashMap<Integer, OnItemClickListener>();

    public BottomBtnViewContainer() {
        init();
    }

    public BottomBtnViewContainer(int style) {
        this.style = style;
        // init runs after the field initializers, so map and bb_listener already exist when the
        // default items register.
        init();
    }

    public void setBottomButtonController(BottomButtonController bbController) {
        this.bbController = bbController;
    }

    public BottomButtonController getBottomButtonController() {
        return this.bbController;
    }

    private void init() {
        mViewLists = new ArrayList<ViewItem>();
        if (style == DEFAULT) {
            addBottomView(getDefaultImage(), bb_listener);
            addBottomView(getDefaultTakePhoto(), bb_listener);
            // The attachment item is added only when the global message config enables attachments
            // for the chat bottom bar.
            if (TTMessageConfigInfo.getInstance().getMsgFunctionManager().enableAttachment4ChatBottom()) {
                addBottomView(getDefaultAttach(), bb_listener);
            }
        }
    }

    /**
     * A null item is ignored entirely. A null listener still adds the item but registers nothing,
     * so clicks on it do nothing.
     */
    public void addBottomView(ViewItem viewItem, OnItemClickListener bottomButtom_listener) {
        if (viewItem != null) {
            if (bottomButtom_listener != null) {
                map.put(viewItem.mTitleId, bottomButtom_listener);
            }
            mViewLists.add(viewItem);
        }
    }

    public void addBottomView(int strId, int imageId, OnItemClickListener bottomButtom_listener) {
        mViewLists.add(new ViewItem(strId, imageId));
        if (bottomButtom_listener != null) {
            map.put(strId, bottomButtom_listener);
        }
    }

    public void removeDefaultAttach() {
        ViewItem viewItem = getDefaultAttach();
        if (viewItem != null) {
            map.remove(viewItem.mTitleId);
            // Removes the first item whose title id matches the attachment item, if present;
            // the null check never fails because getDefaultAttach always returns a new
            // item.
            for (int i = 0; i < mViewLists.size(); i++) {
                if (mViewLists.get(i).mTitleId == viewItem.mTitleId) {
                    mViewLists.remove(i);
                    break;
                }
            }
        }
    }

    public ViewItem getDefaultImage() {
        return new ViewItem(R.string.tt_image, R.drawable.tt_open_icon_image);
    }

    public ViewItem getDefaultTakePhoto() {
        return new ViewItem(R.string.tt_take_photos, R.drawable.tt_open_icon_photograph);
    }

    public ViewItem getDefaultAttach() {
        return new ViewItem(R.string.tt_attachs, R.drawable.tt_open_icon_annex);
    }

    /**
     * Returns the held list itself, so changes made by callers alter what the container shows and
     * dispatches.
     */
    public List<ViewItem> getViewLists() {
        return mViewLists;
    }

    public OnItemClickListener bb_listener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click's item id is narrowed to int and used as the title id key, so dispatch
            // depends on the adapter reporting each item's title string id as its item id.
            OnItemClickListener oic = map.get(((int) id));
            if (oic != null) {
                // Custom listeners receive the click unchanged. Default items, registered with
                // bb_listener itself, go to the controller by title id instead of calling back
                // into this method.
                if (oic != bb_listener) {
                    oic.onItemClick(parent, view, position, id);
                }
                else {
                    if (bbController != null) {
                        if (id == R.string.tt_image) {
                            // Opens the image picker allowing up to 9 selections.
                            bbController.handlePhoto(9);
                        }
                        else if (id == R.string.tt_take_photos) {
                            bbController.handleCameraPhoto();
                        }
                        else if (id == R.string.tt_attachs) {
                            bbController.openAttachFile();
                        }
                    }
                }
            }
        }
    };
}
