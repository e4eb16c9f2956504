/*
 * Placeholder container that shows one of three panels, loading, load failure or no data, in place
 * of real content. Every setState or init call hides all three panels and then shows the one for
 * the given state. Along the way it can replace that panel's image, description or button text, or
 * swap in a caller-supplied view. Clicks on the no-data and load-failure buttons are forwarded to
 * a ButtonClickListener. The caller drives it entirely through these calls.
 */
package com.caldanor.czzgh3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldanor.czzgh3.R;

/**
 * 空数据，网络请求失败和加载中数据
 * <p/>
 * 使用时需要自己setState
 * <p/>
 * 灵活使用setState(int state, View loadingView),传入自定义loading页
 */
public class EmptyViewLayout extends LinearLayout implements View.OnClickListener {

    /**
     * State codes accepted by every setState, init and getButton overload; any other value leaves
     * all three panels hidden.
     */
    public static final int state_loading = 0;// 正在加载或者还没有加载
    public static final int state_load_fail = 1;// 加载失败
    public static final int state_no_data = 2;// 空数据

    /**
     * Last state given to setState; initState(View) reads this field instead of a parameter, and
     * init does not update it.
     */
    private int state = state_loading;

    private View root;

    private LinearLayout loadingLayout;// 正在加载中提示界面

    private LinearLayout loadFailLayout;// 加载失败提示界面

    private LinearLayout noDataLayout;// 空数据提示界面
    private Context mContext;

    public EmptyViewLayout(Context context) {
        super(context);
        // In the layout editor nothing is inflated, so the panel fields stay null.
        if (isInEditMode()) {
            return;
        }
        initView(context);
        mContext = context;
    }

    public EmptyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        initView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyViewLayout);
        a.recycle();

        // Assigned after initView; the int overload of init needs it to resolve string resources.
        mContext = context;
    }

    private void initView(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.empty_view, this, true);

        // Panel ids are not in order: layout1 is loading, layout2 no data, layout3 load failure.
        // Their children carry the same suffix, e.g. des_tv2 and img2 belong to no data.
        loadingLayout = (LinearLayout) root.findViewById(R.id.layout1);
        loadFailLayout = (LinearLayout) root.findViewById(R.id.layout3);
        noDataLayout = (LinearLayout) root.findViewById(R.id.layout2);
        // Only button2 and button3 report clicks to onClick; the loading panel's button1 gets no
        // listener here.
        noDataLayout.findViewById(R.id.button2).setOnClickListener(this);
        loadFailLayout.findViewById(R.id.button3).setOnClickListener(this);

        // Starts in state_loading with the layout's own image and text, since 0 means keep the
        // default.
        initState(state, 0, 0);
    }

    /**
     * 设置状态
     *
     * @param state
     */
    public void setState(int state) {
        this.state = state;
        // 0 for both image and text keeps whatever the panel already shows.
        initState(state, 0, 0);
    }

    /**
     * 设置状态，图片和文字可设置
     *
     * @param state
     * @param imgRes
     * @param buttonText
     */
    public void setState(int state, int imgRes, int buttonText) {
        this.state = state;
        initState(state, imgRes, buttonText);
    }

    /**
     * 自定义loading页，传入将loading页替换为自定义loading页
     * <p/>
     * 空数据文字set方法
     * <p/>
     * 按钮文字set方法
     * <p/>
     * eg:
     * empty_view_layout.setState(EmptyViewLayout.state_loading, loadingView);
     * view.findViewById(R.id.progress).setVisibility(View.GONE);
     * ((TextView)view.findViewById(R.id.des_tv1)).setText(str);
     */
    public void setState(int state, View view) {
        this.state = state;
        initState(view);
    }

    // 自定义loading
    private void initState(View viewLoadingByType) {
        // removeAllViews drops the panel's own image, text and button, so afterwards that panel
        // holds only the passed view. addView needs a view with no parent, or Android throws
        // IllegalStateException.
        noDataLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (state == state_loading) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.removeAllViews();
            loadingLayout.addView(viewLoadingByType);

        } else if (state == state_load_fail) {
            loadFailLayout.setVisibility(View.VISIBLE);
            loadFailLayout.removeAllViews();
            loadFailLayout.addView(viewLoadingByType);
        } else if (state == state_no_data) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.removeAllViews();
            noDataLayout.addView(viewLoadingByType);
        }
    }

    /**
     * 初始化状态，文字可设置
     *
     * @param state
     * @param imgRes
     * @param des
     */
    private void initState(int state, int imgRes, int des) {
        // Shared convention for des and imgRes: -1 hides the element, 0 leaves it as is, and any
        // other value is used as a resource id. Example: initState(state_no_data, 0, -1) shows
        // layout2 with its default image and hides des_tv2.
        noDataLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        handleImg(state, imgRes);

        if (state == state_loading) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (des == -1) {
                loadingLayout.findViewById(R.id.des_tv1).setVisibility(View.GONE);
            } else if (des != 0) {
                ((TextView) loadingLayout.findViewById(R.id.des_tv1)).setText(des);
            }
        } else if (state == state_load_fail) {
            loadFailLayout.setVisibility(View.VISIBLE);
            if (des == -1) {
                loadFailLayout.findViewById(R.id.des_tv3).setVisibility(View.GONE);
            } else if (des != 0) {
                ((TextView) loadFailLayout.findViewById(R.id.des_tv3)).setText(des);
            }
        } else if (state == state_no_data) {
            noDataLayout.setVisibility(View.VISIBLE);
            if (des == -1) {
                noDataLayout.findViewById(R.id.des_tv2).setVisibility(View.GONE);
            } else if (des != 0) {
                ((TextView) noDataLayout.findViewById(R.id.des_tv2)).setText(des);
            }
        }
    }

    /**
     * 自定义空数据文字
     *
     * @param state
     * @param imgRes
     * @param des
     */
    public void setState(int state, int imgRes, String des) {
        this.state = state;
        initState(state, imgRes, des);
    }

    private void initState(int state, int imgRes, String des) {
        noDataLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        handleImg(state, imgRes);

        if (state == state_loading) {
            loadingLayout.setVisibility(View.VISIBLE);
            // Here a null or empty string hides the text, in place of the -1 code used by the int
            // overload.
            if (TextUtils.isEmpty(des)) {
                loadingLayout.findViewById(R.id.des_tv1).setVisibility(View.GONE);
            } else
                ((TextView) loadingLayout.findViewById(R.id.des_tv1)).setText(des);
        } else if (state == state_load_fail) {
            loadFailLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(des)) {
                loadFailLayout.findViewById(R.id.des_tv3).setVisibility(View.GONE);
            } else
                ((TextView) loadFailLayout.findViewById(R.id.des_tv3)).setText(des);
        } else if (state == state_no_data) {
            noDataLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(des)) {
                noDataLayout.findViewById(R.id.des_tv2).setVisibility(View.GONE);
            } else
                ((TextView) noDataLayout.findViewById(R.id.des_tv2)).setText(des);
        }
    }

    /**
     * Applies the image code to the given state's panel by setting the view's background, not its
     * image source, and also makes that panel visible.
     */
    private void handleImg(int state, int imgRes) {
        if (state == state_loading) {
            loadingLayout.setVisibility(View.VISIBLE);
            if (imgRes == -1) {
                loadingLayout.findViewById(R.id.img1).setVisibility(View.GONE);
            } else if (imgRes != 0) {
                loadingLayout.findViewById(R.id.img1).setBackgroundResource(imgRes);
            }
        } else if (state == state_load_fail) {
            loadFailLayout.setVisibility(View.VISIBLE);
            if (imgRes == -1) {
                loadFailLayout.findViewById(R.id.img3).setVisibility(View.GONE);
            } else if (imgRes != 0) {
                loadFailLayout.findViewById(R.id.img3).setBackgroundResource(imgRes);
            }
        } else if (state == state_no_data) {
            noDataLayout.setVisibility(View.VISIBLE);
            if (imgRes == -1) {
                noDataLayout.findViewById(R.id.img2).setVisibility(View.GONE);
            } else if (imgRes != 0) {
                noDataLayout.findViewById(R.id.img2).setBackgroundResource(imgRes);
            }
        }
    }

    /**
     * 初始化状态，文字和按钮（按钮文字）可设置,文字传入null时不显示
     *
     * @param state
     * @param imgRes
     * @param des
     * @param buttonText
     */
    public void init(int state, int imgRes, String des, String buttonText) {
        // Unlike setState, the state is not stored in the field, so a later setState(int, View)
        // still uses the previous one. Button text follows the same rule as des: null or empty
        // hides that panel's button.
        initState(state, imgRes, des);
        if (state == state_loading) {
            if (TextUtils.isEmpty(buttonText)) {
                loadingLayout.findViewById(R.id.button1).setVisibility(View.GONE);
            } else
                ((TextView) loadingLayout.findViewById(R.id.button1)).setText(buttonText);
        } else if (state == state_load_fail) {
            if (TextUtils.isEmpty(buttonText)) {
                loadFailLayout.findViewById(R.id.button3).setVisibility(View.GONE);
            } else
                ((TextView) loadFailLayout.findViewById(R.id.button3)).setText(buttonText);
        } else if (state == state_no_data) {
            if (TextUtils.isEmpty(buttonText)) {
                noDataLayout.findViewById(R.id.button2).setVisibility(View.GONE);
            } else
                ((TextView) noDataLayout.findViewById(R.id.button2)).setText(buttonText);
        }
    }

    public void init(int sate, int imgRes, int des, int buttonText) {
        // Both ids are resolved with getString before anything else, so they must name real string
        // resources. The -1 and 0 codes of initState do not apply here; an empty string resource
        // hides the element instead.
        String de = mContext.getString(des);
        String buttonS = mContext.getString(buttonText);
        init(sate, imgRes, de, buttonS);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored; button2 is routed to noDataClickListener and
        // button3 to loadFailClickListener.
        if (buttonClickListener == null)
            return;
        switch (v.getId()) {
            case R.id.button2:
                buttonClickListener.noDataClickListener(v);
                break;
            case R.id.button3:
                buttonClickListener.loadFailClickListener(v);
                break;
        }
    }

    ButtonClickListener buttonClickListener = null;

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public interface ButtonClickListener {
        public void noDataClickListener(View v);

        public void loadFailClickListener(View v);
    }

    /**
     * 设置按钮文字和点击事件，文字传null时不显示按钮
     *
     * @param noDataButtonText
     * @param loadFailButtonText
     * @param buttonClickListener
     */
    public void setButtons(String noDataButtonText, String loadFailButtonText, ButtonClickListener buttonClickListener) {
        // Configures both buttons whatever the current state, then replaces any listener set
        // earlier, including with null.
        if (TextUtils.isEmpty(noDataButtonText)) {
            noDataLayout.findViewById(R.id.button2).setVisibility(View.GONE);
        } else
            ((TextView) noDataLayout.findViewById(R.id.button2)).setText(noDataButtonText);

        if (TextUtils.isEmpty(loadFailButtonText)) {
            loadFailLayout.findViewById(R.id.button3).setVisibility(View.GONE);
        } else
            ((TextView) loadFailLayout.findViewById(R.id.button3)).setText(loadFailButtonText);

        this.buttonClickListener = buttonClickListener;
    }

    /**
     * 获取按钮对象，state指何布局状态下的按钮（仅加载失败和空数据状态）
     *
     * @param state
     * @return
     */
    public TextView getButton(int state) {
        // The loading state and unknown codes have no button to return and give null.
        if (state == state_load_fail) {
            return (TextView) loadFailLayout.findViewById(R.id.button3);
        } else if (state == state_no_data) {
            return (TextView) noDataLayout.findViewById(R.id.button2);
        }
        return null;
    }
}
