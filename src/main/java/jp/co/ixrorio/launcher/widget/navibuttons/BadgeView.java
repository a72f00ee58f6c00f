/*
 * Shows a positive count as white bold text over a background image stretched to fit the text, and
 * stays hidden until setValue gets a value above zero. The background is added before the counter,
 * so the text draws on top. setValue keeps the last count in currentValue and rewrites the text
 * only when the count changes. It animates when the badge first appears or the count rises, and it
 * clears and hides the badge for zero or negative values.
 */
package jp.co.ixrorio.launcher.widget.navibuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * バッジ用カスタムView．
 * 
 */
public class BadgeView extends RelativeLayout {
	/** カウンタ用TextView ID */
	public static final int R_id_counter = 1;
	
	/** 総件数の現在値． */
	private int currentValue = 0;

	/**
	 * コンストラクタ．
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 背景BGの定義
		RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The four ALIGN rules pin the background to the counter's edges, so the image takes the
		// counter's measured size, padding included.
		imageViewLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R_id_counter);
		imageViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R_id_counter);
		imageViewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R_id_counter);
		imageViewLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R_id_counter);
		// BGオブジェクト生成
		ImageView backImage = new ImageView(context);
		// FIT_XY stretches the image to those bounds whatever its aspect ratio.
		backImage.setScaleType(ImageView.ScaleType.FIT_XY);
		backImage.setImageResource(R.drawable.badge);
		addView(backImage, imageViewLayoutParams);

		// TextViewの定義
		LayoutParams tvparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// Padding is given in dp and cast to whole pixels; at density 2.0, left and right become
		// 23 px, top 4 px and bottom 12 px.
		float density = context.getResources().getDisplayMetrics().density;
		int paddingTop = (int)(2 * density);
		int paddingLeft = (int)(11.5 * density);
		int paddingRight = (int)(11.5 * density);
		int paddingBottom = (int)(6 * density);
		
		// カウンタTextViewオブジェクト生成
		TextView counter = new TextView(context);
		counter.setId(R_id_counter);// 数字表示TextViewのID
		counter.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		counter.setGravity(Gravity.CENTER);
		counter.setTextColor(Color.WHITE);
		counter.setTypeface(Typeface.DEFAULT_BOLD);
		counter.setTextSize(14);
		addView(counter, tvparams);
		
		// 初期状態は非表示
		setVisibility(View.GONE);
	}

	/**
	 * コンストラクタ．
	 * 
	 * @param context
	 */
	public BadgeView(Context context) {
		this(context, null, 0);
	}

	/**
	 * コンストラクタ．
	 * 
	 * @param context
	 * @param attrs
	 */
	public BadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * 総件数を表示
	 * 
	 * @param value アップデートした際の総件数
	 */
	public void setValue(int value) {
		// Zero and negative values both take the hide branch below.
		if (0 < value) {
			// 変更したかどうかの判定
			boolean changed = false;
			boolean increased = false;
			// A decrease only updates the text, and an equal value leaves the text alone. A value
			// above 99999, such as 100000, shows as 99999+ while currentValue keeps the full
			// number.
			if (this.currentValue < value) {
				// 増加
				increased = true;
				changed = true;
				this.currentValue = value;
			} else if (this.currentValue > value) {
				// 減少
				changed = true;
				this.currentValue = value;
			}
			
			// 変更があったときのみ数値変更
			if (changed) {
				// 99999を超えたら、99999+と表示する
				String value_str = (99999 < value) ? "99999+" : Integer.toString(value);
				((TextView)this.findViewById(R_id_counter)).setText(value_str);
			}
			
			// This is true for both GONE and INVISIBLE, so either state makes the badge visible
			// and plays the update animation.
			boolean showAnimation = (this.getVisibility() != View.VISIBLE);
			// 表示されていなかったら表示する
			if (showAnimation) {
				this.setVisibility(View.VISIBLE);
			}
			// アニメーションさせるか判定
			if (showAnimation || increased) {
				this.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.feedlist_badge_updated));
			}
		} else {
			// 値が0以下の場合はエリアごと消す
			this.currentValue = 0;
			((TextView)this.findViewById(R_id_counter)).setText("");

			// 非表示になっていないときのみアニメーション
			if (this.getVisibility() != View.GONE) {
				// 透明のアニメーションで即座に消す
				AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 0f);
				// A zero-to-zero alpha animation replaces any running animation with a transparent
				// one, so the badge vanishes at once before it becomes GONE.
				this.startAnimation(alphaAnimation);
				
				this.setVisibility(View.GONE);
			}
		}
	}
}
