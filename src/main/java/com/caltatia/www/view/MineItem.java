/*
 * A clickable settings-row view: it inflates a row layout with a left icon, a title, right text,
 * an arrow and a bottom divider, then applies values read from XML attributes. Only the
 * two-argument constructor reads the attributes. It has to fill the fields before init runs,
 * because init copies them onto the inflated children. The other constructors go straight to init
 * with the field defaults. After construction, the title, right text and arrow visibility can be
 * changed through the public methods.
 */
package com.caltatia.www.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.caltatia.www.R;

public class MineItem extends FrameLayout {

    private boolean isShowLine = true;
    private boolean isShowJiantou = true;
    private int imageRes;
    private CharSequence text;
    private int rightTextColor = 0xfff08a23;
    /**
     * Arrow style code: 0 picks the gray arrow and 1 the orange one; any other value leaves
     * whatever image the layout gives the arrow.
     */
    private int arrowColor = 1;

    private CustomImageView mImageView;
    private CustomTextView mTitle;
    private View mLine;
    private CustomImageView jiantou;
    private LayoutInflater inflater;
    private CustomTextView mRightText;

    public MineItem(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MineItem(@NonNull Context context, AttributeSet set) {
        super(context, set);
        TypedArray typedArray = context.obtainStyledAttributes(set, R.styleable.MineItem);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case R.styleable.MineItem_leftIcon:
                    // When no resource is found, -1 is stored, which init treats as no icon and
                    // leaves the layout's image.
                    imageRes = typedArray.getResourceId(index, -1);
                    break;
                case R.styleable.MineItem_leftText:
                    text = typedArray.getText(index);
                    break;
                case R.styleable.MineItem_lineVisible:
                    isShowLine = typedArray.getBoolean(index, true);
                    break;
                case R.styleable.MineItem_rightArrowVisible:
                    isShowJiantou = typedArray.getBoolean(index, true);
                    break;
                case R.styleable.MineItem_rightTextColor:
                    rightTextColor = typedArray.getColor(index, rightTextColor);
                    break;
                case R.styleable.MineItem_rightTint:
                    arrowColor = typedArray.getInt(index, arrowColor);
                    break;
            }
        }
        // The TypedArray can be recycled before init because init only needs the copied fields.
        typedArray.recycle();
        init(context);
    }

    public MineItem(@NonNull Context context, AttributeSet set, int defStyleRes) {
        super(context, set, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setClickable(true);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.fragment_mine_item, this);
        mTitle = findViewById(R.id.fragment_mine_item_title);
        mImageView = findViewById(R.id.fragment_mine_item_l_image);
        mRightText = findViewById(R.id.fragment_mine_item_right_text);
        mLine = findViewById(R.id.fragment_mine_item_line);
        jiantou = findViewById(R.id.jiantou);
        if (imageRes != -1) {
            mImageView.setImageResource(imageRes);
        }
        if (!TextUtils.isEmpty(text)) {
            mTitle.setText(text);
        }
        if (!isShowLine) {
            mLine.setVisibility(GONE);
        }
        // The arrow is only touched when it must be hidden; otherwise it keeps the visibility the
        // layout gives it.
        if (!isShowJiantou) {
            updataJTStatus(isShowJiantou);
        }

        // The color is always applied, so the default orange holds when no attribute sets one.
        mRightText.setTextColor(rightTextColor);

        switch (arrowColor) {
            case 0:
                jiantou.setImageResource(R.mipmap.icon_arrow_gray);
                break;
            case 1:
                jiantou.setImageResource(R.mipmap.icon_orange_into);
                break;
        }

    }

    public void updataJTStatus(boolean isShowJiantou) {
        jiantou.setVisibility(isShowJiantou ? VISIBLE : GONE);
    }

    public void setRightText(String rightText) {
        // Null or empty text is ignored and the previous text stays, so this cannot clear the
        // right text.
        if (mRightText != null && !TextUtils.isEmpty(rightText)) {
            mRightText.setText(rightText);
        }
    }

    public void setText(String text) {
        // As with setRightText, a null or empty title keeps the current one.
        if (mTitle != null && !TextUtils.isEmpty(text)) {
            mTitle.setText(text);
        }
    }

}
