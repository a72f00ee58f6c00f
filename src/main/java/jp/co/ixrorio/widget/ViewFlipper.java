/*
 * Extends the platform ViewFlipper so a child is picked by its view id instead of its index, and
 * so key presses reach the displayed child first. showViewById looks up the direct child with that
 * id, clears the in and out animations and displays it. Key events fall back to the platform
 * handling when the child does not consume them.
 */
package jp.co.ixrorio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

/**
 * 子Viewを id で切り替える ViewFlipper です。
 * キーイベントは表示中の子Viewに渡します。
 *
 */
public class ViewFlipper extends android.widget.ViewFlipper {

    public ViewFlipper(Context context) {
        super(context);
    }

    public ViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 子Viewをアニメーションなしで切り替えます。
     *
     * @param id 子Viewの id
     * @return 子Viewを切り替えた場合は true、すでに表示中の場合は false
     * @throws IllegalArgumentException 指定した id の Viewが存在しない場合
     */
    public boolean showViewById(int id) {
        // Returns early, leaving the animations untouched, when the id is already on display.
        if (isCurrentViewId(id)) {
            return false;
        }
        View nextView = findChildViewById(id);
        if (nextView == null) {
            throw new IllegalArgumentException("id");
        }
        // Both animations are cleared before switching, so the change is immediate; they stay
        // cleared for later flips as well.
        setInAnimation(null);
        setOutAnimation(null);
        setDisplayedChild(indexOfChild(nextView));
        return true;
    }

    /**
     * 直下の子Viewを id で探します。
     *
     * @param id 子Viewの id
     * @return 子View、無い場合は null
     */
    public View findChildViewById(int id) {
        // Only direct children are searched; if several share an id, the one with the lowest index
        // is returned.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == id) {
                return child;
            }
        }
        return null;
    }

    public boolean isCurrentViewId(int id) {
        View currentView = getCurrentView();
        // Gives false when the flipper has no child on display.
        return currentView != null && currentView.getId() == id;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        View currentView = getCurrentView();
        // The child handles the key first; super runs only if there is no child or the child
        // returns false.
        return (currentView != null && currentView.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        View currentView = getCurrentView();
        return (currentView != null && currentView.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
    }
}
