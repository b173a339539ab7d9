/*
 * Provides a base dialog that wraps a subclass-supplied content view in a shared frame with a
 * title and OK and cancel buttons. onCreateView inflates the frame, sets the title from
 * getTitleResID() and adds getContentView() to the content area. OK runs onOkClickCheck(); only
 * when it returns true is getDatas() passed to the listener from setOnClickOKListener and the
 * dialog dismissed.
 */
package com.talletia.rs.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.rs.R;

public abstract class BaseDialogFragment extends BaseLogDialogFragment {

	OnOkClickListener onOkClickListener;
	public Context mContext;

	public interface OnOkClickListener {
		public void onOkClick(Object datas);
	}

	//获取dialog描述
	public abstract int getTitleResID();

	//获取布局文件
    public abstract View getContentView();

	//获取选择的数值
	public abstract Object getDatas();

	//检测截界面上输入的数值是否有遗漏
    public abstract Boolean onOkClickCheck();
	private View mRootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The frame supplies its own title view, so the window title is turned off.
		setStyle(STYLE_NO_TITLE, 0);
		// mContext stays null until onCreate has run.
		mContext = getActivity();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//加载dialog对应的基础布局
		mRootView = inflater.inflate(R.layout.common__fragment_dialog_parent, container,false);
				//加载dialog描述
				((TextView)mRootView.findViewById(R.id.title)).setText(getTitleResID());
				LinearLayout linearLayout = (LinearLayout) mRootView.findViewById(R.id.content);
				//加载视图文件
				linearLayout.addView(getContentView());

				Button okBtn = (Button) mRootView.findViewById(R.id.dialog_positive);
				Button cancleBtn = (Button) mRootView.findViewById(R.id.dialog_negative);
				cancleBtn.setOnClickListener(clickListener);
				okBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//检测输入的参数是否有效
						if(onOkClickCheck()) {
							Object o = getDatas();
							if (onOkClickListener != null) {
								onOkClickListener.onOkClick(o);
							}
							dismissThis();
						}

					}
				});
		return mRootView;
	}
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissThis();
		}
	};

	public void dismissThis() {
		this.dismiss();
	}

	public void setOnClickOKListener(OnOkClickListener listener) {
		onOkClickListener = listener;
	}

	public static void showDialog(FragmentActivity context, DialogFragment dialog) {
		//标记dialog
		String tag = "showDialog";
		// Every dialog shown through this helper uses the same tag, so the fragment manager cannot
		// tell them apart by tag.
		dialog.show(context.getSupportFragmentManager(),tag);
	}

}
