/*
 * Shows a full-screen popup with a JiFenBean's description and change in points, plus two ways
 * out. Checking points dismisses it and, only when logged in, clears MainActivity.is_show_jifen
 * and opens the points records screen. Closing or pressing back dismisses it and always clears
 * that flag.
 */
package com.caldanor.czzgh3.widget.xpopup;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.activity.MainActivity;
import com.caldanor.czzgh3.activity.mine.MyPointsRecordsActivity;
import com.caldanor.czzgh3.bean.JiFenBean;
import com.caldanor.czzgh3.utils.SharedPreferencesManager;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.lxj.xpopup.impl.FullScreenPopupView;

public class CustomDrawerPopupView extends FullScreenPopupView {

    private TextView desc,points;
    private Button check_points;
    private ImageView close;
    private JiFenBean jiFenBean;
    private Context mContext;

    public CustomDrawerPopupView(@NonNull Context context, JiFenBean jiFenBean) {
        super(context);
        this.mContext = context;
        // The bean is read in onCreate, so it must be set before the popup is shown.
        this.jiFenBean = jiFenBean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_drawer_popup;
    }

    // 执行初始化操作，比如：findView，设置点击，或者任何你弹窗内的业务逻辑
    @Override
    protected void onCreate() {
        super.onCreate();
        desc = findViewById(R.id.desc);
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows "暂无".
        desc.setText(TextUtils.isEmpty(jiFenBean.getDescription()) ? "暂无":jiFenBean.getDescription());
        points = findViewById(R.id.points);
        // The points string is shown as-is, with "0" standing in when it is null or empty.
        points.setText(TextUtils.isEmpty(jiFenBean.getChangePoints()) ? "0":jiFenBean.getChangePoints());
        check_points = findViewById(R.id.check_points);
        close = findViewById(R.id.close);
        check_points.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the login check, so a logged-out user sees only the
                // toast, and the flag stays unchanged.
                dismiss();
                if(new SharedPreferencesManager(mContext).readIsLogined())
                {
                    MainActivity.is_show_jifen = false;
                    Intent intent =new  Intent(mContext,MyPointsRecordsActivity.class);
                    mContext.startActivity(intent);

                }else{
                    ShowUtils.showToast("请先登录应用");
                }
            }
        });
        //点击关闭按钮事件
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                MainActivity.is_show_jifen = false ;
            }
        });
    }

    /*
      监听物理按键拦截返回事件
     */

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        //按下返回键使弹窗消失
        if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            // Both the press and the release of back match here, so dismiss can run twice;
            // returning true keeps the popup's parent from handling back.
            dismiss();
            MainActivity.is_show_jifen = false;
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }


}
