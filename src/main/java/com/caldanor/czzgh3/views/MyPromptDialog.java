/*
 * Wraps a SoftKeyboardCloseDialog built from the prompt_dialog layout: a title bar with optional
 * icon, a message or custom content area, and confirm and cancel buttons. The constructor inflates
 * the layout, keeps references to its views, installs the back-key listener and sizes the window
 * to 87.5% of the display width, centered; setters then change text, content and visibility before
 * showDialog. Button clicks reach the ClickListener only once setClickListener has wired the
 * buttons, which may first dismiss the dialog, and the back key is reported to the same
 * ClickListener.
 */
package com.caldanor.czzgh3.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.czzgh3.R;

/**
 * 提示对话框：
 * 					显示自定义View： 调用setCustomView(View view);
 *  				两个button ： btn_confirm,btn_cancel
 *  				回调监听建议 setClickListener(new ClickListener()
 *
 */
public class MyPromptDialog {
	private Context mContext = null;

	private LinearLayout ll_main = null;
	/**
	 * 自定义的Dialog
	 */
	private SoftKeyboardCloseDialog dialog = null;

	/**
	 * 点击事件
	 */
	private ClickListener clickListener = null;
	/**
	 * 标题
	 */
	private TextView title = null;
	/**
	 * 提示信息
	 */
	private TextView dialog_msg = null;
	/**
	 * 确定按钮
	 */
	private Button btn_confirm = null;
	/**
	 * 取消按钮
	 */
	private Button btn_cancel = null;

	/**
	 * 设置提示的icon
	 */
	private ImageView titele_Icon = null;

	/**
	 * 自定义参数控件，置于提示框的中间个
	 */
	public LinearLayout content_area = null;

	/**
	 * 用于控制隐藏中间View
	 */
	private View middle_view = null;

	private RelativeLayout titleLayout = null;
	/**
	 * 用于控制是否需要关闭Dialog
	 */
	private boolean needDismissDialog = true;

	/**
	 * 仅显示确定按钮
	 */
	public final static int ONLY_BUTTONCONFIRM_VISIABLE = 1;
	/**
	 * 仅显示取消按钮
	 */
	public final static int ONLY_BUTTONCANCEL_VISIABLE = 2;
	/**
	 * 两个按钮都显示
	 */
	public final static int BOTH_BUTTON_VISIABLE = 3;

	/**
	 * 两个按钮都不显示
	 */
	public final static int BOTH_BUTTON_GONE = 4;// 两按钮均不显示

	/**
	 * On back key down the ClickListener's backKeyClick runs, but false is returned for every key,
	 * so the dialog's own back handling still runs and cancels it when it is cancelable.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					dealWithBackKeyClick(di);
				}

				return false;
			} else {
				return false;
			}
		}
	};
	/**
	 * Container of both buttons; hidden by model 4 and by onlyMiddViewVisible.
	 */
	private View ll_dialog_button;

	/**
	 * 设置按钮隐藏方式 默认均显示
	 * 
	 * @param model
	 *            1：仅显示确定按钮，2：仅显示取消按钮，3：两个按钮均显示，4，两按钮均不显示
	 */
	public void setButtonVisiableModel(int model) {
		// Example: model 1 shows only confirm, 2 only cancel, 3 both; 4 or any other value hides
		// both buttons, and only 4 also hides the button bar.
		btn_confirm.setVisibility((model == ONLY_BUTTONCONFIRM_VISIABLE || model == BOTH_BUTTON_VISIABLE)
										? View.VISIBLE : View.GONE);

		btn_cancel.setVisibility((model == ONLY_BUTTONCANCEL_VISIABLE || model == BOTH_BUTTON_VISIABLE)
										? View.VISIBLE : View.GONE);
		// 只显示一个按钮，中间的View应隐藏
		if (model == ONLY_BUTTONCONFIRM_VISIABLE || model == ONLY_BUTTONCANCEL_VISIABLE) {
			middle_view.setVisibility(View.GONE);
		}
		// 两个按钮均不显示，隐藏按钮区域
		if (model == BOTH_BUTTON_GONE) {
			ll_dialog_button.setVisibility(View.GONE);
		}
	}

	/**
	 * 仅显示中间View
	 */
	public void onlyMiddViewVisible() {
		// Hides the title bar and the button bar, leaving only the message or custom content.
		titleLayout.setVisibility(View.GONE);
		ll_dialog_button.setVisibility(View.GONE);
	}

	/**
	 * 构造
	 * 
	 * @param mContext
	 * @param default_styles
	 */
	public MyPromptDialog(Context mContext, int default_styles) {
		this.mContext = mContext;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
										WindowManager.LayoutParams.WRAP_CONTENT,
										WindowManager.LayoutParams.WRAP_CONTENT);
		dialog = new SoftKeyboardCloseDialog(mContext, R.style.BankListDialog);

		View view = LayoutInflater.from(mContext).inflate(R.layout.prompt_dialog, null);

		ll_dialog_button = view.findViewById(R.id.ll_dialog_button);
		titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
		title = (TextView) view.findViewById(R.id.title);
		dialog_msg = (TextView) view.findViewById(R.id.dialog_msg);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		titele_Icon = (ImageView) view.findViewById(R.id.conform_head_icon);
		content_area = (LinearLayout) view.findViewById(R.id.content_area);
		// 用于控制中间控件的显示
		middle_view = view.findViewById(R.id.textView2);
		
		// The view is added with WRAP_CONTENT params; the window width is then set by
		// setWidthAndGravity.
		dialog.addContentView(view, params);
		dialog.setOnKeyListener(onKeyListener);
		dialog.setCanceledOnTouchOutside(true);

		// Example: on a 1080-pixel-wide display the window becomes 945 pixels wide, centered, with
		// no custom animation.
		setWidthAndGravity(0.875, Gravity.CENTER, false);
	}

	/**
	 * 设置 单击空白处dialog消失
	 */
	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

	/**
	 * 设置按钮后是否消失弹出框 默认消失
	 * 
	 * @param needDismissDialog
	 */
	public void setNeedDismissDialog(boolean needDismissDialog) {
		// Read at click time, so it can be set before or after setClickListener.
		this.needDismissDialog = needDismissDialog;
	}

	/**
	 * 使用默认样式的dialog
	 * 
	 * @param context
	 */
	public MyPromptDialog(Context context) {
		this(context, R.style.BankListDialog);
	}

	/**
	 * 设置当前dialog关闭前需要关闭键盘
	 * 
	 */
	public void setNeedCloseInput() {
		dialog.setNeedCloseInput(true);
	}

	/**
	 * 获取弹出框
	 * 
	 * @return
	 */
	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * 判断类中的dialog是否显示
	 * 
	 * @return
	 */
	public boolean isShowing() {
		return (dialog != null && dialog.isShowing());
	}

	// 设置提示对话框标题
	public void setTitle(int id) {
		if (title != null)
			title.setText(id);
	}

	// 设置提示对话框标题
	public void setTitle(String titleValue) {
		if (title != null)
			title.setText(titleValue);
	}

	/**
	 * 隐藏标题栏，包括标题、Icon
	 */
	public void hideTitleLayout() {
		titleLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置标题icon
	 */
	public void SetTitleIcon(int resId) {
		if (titele_Icon != null) {
			titele_Icon.setVisibility(View.VISIBLE);
			titele_Icon.setImageResource(resId);
		}
	}

	/**
	 * 设置自定义组件
	 * 
	 * @param view	自定义组件
	 */
	public void setCustomView(View view) {
		// A null view changes nothing. Each call appends another view to content_area and hides
		// the plain message.
		if (view == null) {
			return;
		}
		if (content_area != null) {
			// 添加自定义组件，将dialog_msg 隐藏
			if (dialog_msg != null) {
				dialog_msg.setVisibility(View.GONE);
			}
			content_area.addView(view, new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											LinearLayout.LayoutParams.WRAP_CONTENT));
		}

	}

	// 设置肯定按钮文本
	public void setConfirmButtonText(int id) {
		if (btn_confirm != null)
			btn_confirm.setText(id);
	}

	// 设置肯定按钮文本
	public void setConfirmButtonText(String titleString) {
		if (btn_confirm != null)
			btn_confirm.setText(titleString);
	}

	// 设置否定按钮文本
	public void setCancelButtonText(int id) {
		if (btn_cancel != null)
			btn_cancel.setText(id);
	}

	// 设置否定按钮文本
	public void setCancelButtonText(String titleString) {
		if (btn_cancel != null)
			btn_cancel.setText(titleString);
	}

	// 设置提示消息
	public void setMsg(int id) {
		if (dialog_msg != null)
			dialog_msg.setText(id);
	}

	// 设置提示消息
	public void setMsg(String msg) {
		if (dialog_msg != null)
			dialog_msg.setText(msg);
	}


	// 设置提示消息（HTML格式，支持链接点击）
	public void setWebMsg(String msg) {
		if (dialog_msg != null) {
			// Html.fromHtml turns the markup into styled text, and LinkMovementMethod makes its
			// links respond to taps.
			dialog_msg.setText(Html.fromHtml(msg));
			dialog_msg.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}


	public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
		dialog.setOnCancelListener(cancelListener);
	}

	/**
	 * 设置当前dialog是否可取消
	 * 
	 * @param isCancelable
	 */
	public void setCancelable(boolean isCancelable) {
		if (dialog != null)
			dialog.setCancelable(isCancelable);
	}

	// 关闭对话框
	public void dismissDialog() {
		if (dialog != null)
			dialog.dismiss();
	}

	// 显示对话框
	public void showDialog() {
		if (dialog != null)
			dialog.show();
	}

	/**
	 * 设置按钮实现类
	 * 
	 * @param clickListener
	 */
	public void setClickListener(ClickListener clickListener) {
		// Until this is called no click handlers are set on either button. With needDismissDialog
		// true the dialog is dismissed before the callback runs.
		this.clickListener = clickListener;
		this.btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (needDismissDialog) {
					dismissDialog();
				}
				dealWithConfirmButtonClick(v);
			}
		});

		this.btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (needDismissDialog) {
					dismissDialog();
				}
				dealWithCancelButtonClick(v);
			}
		});
	}

	/**
	 * 处理确定按钮的点击事件
	 * 
	 * @param v
	 */
	private void dealWithConfirmButtonClick(View v) {
		if (clickListener != null)
			clickListener.confirmButtonClick(v);
	}

	/**
	 * 取消按钮的点击事件
	 * 
	 * @param v
	 */
	private void dealWithCancelButtonClick(View v) {
		if (clickListener != null)
			clickListener.cancelButtonClick(v);
	}

	/**
	 * 处理返回键点击事件
	 * 
	 * @param di
	 */
	private void dealWithBackKeyClick(DialogInterface di) {
		if (clickListener != null)
			clickListener.backKeyClick(di);
	}

	// 设置窗口的宽度，和窗口显示的位置
	// 参数一表示宽度，取值范围位0到1，参数二表示整个窗口显示的位置，系统默认的位置为Gravity.CENTER,positionTop表示是否需要启用窗口动画

	public void setWidthAndGravity(double width, int position,
									boolean positionTop) {
		// 获取手机窗体的宽度和高度
		Window w=dialog.getWindow();
		Display d = ((WindowManager) dialog.getContext().getSystemService(
						Context.WINDOW_SERVICE)).getDefaultDisplay();
		// positionTop only decides whether the task_filter_style window animation is used;
		// placement comes from position alone.
		if (positionTop) {
			w.setWindowAnimations(R.style.task_filter_style);
		}
		// 获取窗体的属性
		WindowManager.LayoutParams lp = w.getAttributes();
		// 设置窗体的显示位置
		lp.gravity = position;
		// 设置窗体的宽度为手机屏幕宽度的width倍
		lp.width = (int) (d.getWidth() * width);
		// 设置窗体不透明
		lp.alpha = 1f;
		w.setAttributes(lp);
	}

	/**
	 * All three callbacks must be implemented; backKeyClick fires only on back key down.
	 */
	public static interface ClickListener {

		/**
		 * 确定按钮的点击事件
		 * 
		 * @param v
		 */
		void confirmButtonClick(View v);

		/**
		 * 取消按钮的点击事件
		 * 
		 * @param v
		 */
		void cancelButtonClick(View v);

		/**
		 * 物理返回按键的点击事件
		 * 
		 * @param di
		 */
		void backKeyClick(DialogInterface di);
	}

}
