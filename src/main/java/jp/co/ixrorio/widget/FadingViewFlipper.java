/*
 * Switches among the children of the ViewFlipper base by id, cross-fading the outgoing and
 * incoming child. Both fade animations are loaded once and shared by every switch, so
 * setFlipAnimationDuration changes the speed of all later switches. showViewById(int) always
 * fades, while the two-argument form can switch instantly by clearing the animations before the
 * child index changes.
 */
package jp.co.ixrorio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import jp.co.ixrorio.launcher.util.AnimationUtils;
import jp.co.ixrorio.widget.viewflipper.R;

/**
 * フェードイン・アウトアニメーションを切り替え時に設定した ViewFlipper です。
 *
 */
public class FadingViewFlipper extends ViewFlipper {

    /** フェードイン時間のデフォルト */
    public static final int DEFAULT_DURATION = 500;

    /** 開始時ロードアニメーション */
    private final Animation fadeIn;

    /** 終了時ロードアニメーション */
    private final Animation fadeOut;
    
    public FadingViewFlipper(Context context) {
    	this(context, null);
    }

    /**
     * インスタンスを生成します。 
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public FadingViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Both animations start with DEFAULT_DURATION, 500 ms, until setFlipAnimationDuration
        // replaces it.
        fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in, DEFAULT_DURATION);
        fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out, DEFAULT_DURATION);
    }
    
    /**
     * アニメーション時間を設定します。 
     *
     * @param durationMillis 設定時間
     */
    public void setFlipAnimationDuration(long durationMillis) {
        fadeIn.setDuration(durationMillis);
        fadeOut.setDuration(durationMillis);
    }
    
    @Override
    public boolean showViewById(int id) {
        return showViewById(id, true);
    }
   
    /**
     * 子Viewを切り替えます。
     * 
     * @param id 子Viewの id
     * @param animation アニメーションを実行する場合は true
     * @return 子Viewの切り替えに成功した場合は true
     * @throws IllegalArgumentException 指定した id の Viewが存在しない場合
     */
    public boolean showViewById(int id, boolean animation) {
        boolean result = false;

        View currentView = getCurrentView();
        // Asking for the child already shown does nothing and returns false, not an error.
        if(currentView.getId() == id) {
            return result;
        }
        
        View nextView = findChildViewById(id);
        if(nextView == null) {
            throw new IllegalArgumentException("id");
        }
        
        result = true;
        // The id is turned into a child position because the switch itself is made by index.
        int displayedChild = indexOfChild(nextView);
        
        if(animation) {
            setInAnimation(fadeIn);
            setOutAnimation(fadeOut);
        } else {
            // Clearing both animations matters, since otherwise a fade set by an earlier animated
            // call would still run on this switch.
            setInAnimation(null);
            setOutAnimation(null);
        }
        setDisplayedChild(displayedChild);
        
        return result;
    }

}
