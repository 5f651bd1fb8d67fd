/*
 * Hosts the Tencent X5 TbsReaderView inside a frame layout to show a local document in place.
 * openFile makes sure a temp folder exists on external storage, passes the file path and temp path
 * in a Bundle, and asks the reader whether it supports the file's extension. It opens the file
 * only when the reader supports it. stopReader stops the reader. dispatchFilePath hands this view
 * to a listener, which can then call openFile.
 */
package com.solvimex.emoa.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class SuperFileView2 extends FrameLayout implements TbsReaderView.ReaderCallback {
	private TbsReaderView readerView;
	private OnGetFilePathListener onGetFilePathListener;
	private int position = -1;
	private Context context;

	public SuperFileView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The reader fills the frame and gets this view as its callback.
		readerView = new TbsReaderView(context,this);
		addView(readerView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		this.context = context;
	}

	public SuperFileView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SuperFileView2(Context context) {
		this(context, null);
	}

	/**
	 * Reader callback actions are ignored.
	 */
	@Override
	public void onCallBackAction(Integer integer, Object o, Object o2) {
		
	}

	/**
	 * 获取文件扩展名
	 */
	private String getFileExtension(String filePath) {
		// For example, "/sdcard/a.report.pdf" gives "pdf", while "name." and a path with no dot
		// both give "".
		if (TextUtils.isEmpty(filePath))
			return "";
		int dotPosition = filePath.lastIndexOf('.');
		if (-1 != dotPosition && filePath.length() - 1 != dotPosition) {
			return filePath.substring(dotPosition + 1, filePath.length());
		}
		return "";
	}

	/**
	 * 初始化PDF控件
	 */
	private TbsReaderView createReaderView(Context context) {
		TbsReaderView readerView = new TbsReaderView(context,
				SuperFileView2.this);
		return readerView;
	}

	/**
	 * 打开pdf （调用腾讯x5）
	 */
	public void openFile(File file) {
		// A null file does nothing.
		if (file != null && !TextUtils.isEmpty(file.toString())) {
			String path = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
			File bsReaderTemp = new File(path);
			// The same folder is passed as tempPath below.
			if (!bsReaderTemp.exists()) {
				bsReaderTemp.mkdir();
			}
			Bundle localBundle = new Bundle();
			localBundle.putString("filePath", file.toString());
			localBundle.putString("tempPath",
					Environment.getExternalStorageDirectory()
							+ "/TbsReaderTemp");
			if (readerView == null) {
				readerView = createReaderView(context);
			}
			// preOpen decides from the extension alone; when it returns false nothing is opened
			// and no error is reported.
			boolean b = readerView.preOpen(
					getFileExtension(file.toString()), false);
			if (b) {
				readerView.openFile(localBundle);
			}
		}
	}

	/**
	 * Does nothing when no reader exists.
	 */
	public void stopReader() {
		if (readerView != null) {
			readerView.onStop();
		}
	}

	/**
	 * 通知文件路径监听器
	 */
	public void dispatchFilePath() {
		if (onGetFilePathListener != null) {
			onGetFilePathListener.onGetFilePath(this);
		}
	}

	public void setOnGetFilePathListener(OnGetFilePathListener onGetFilePathListener) {
		this.onGetFilePathListener = onGetFilePathListener;
	}

	/**
	 * 回调接口
	 */

	public interface OnGetFilePathListener {

		void onGetFilePath(SuperFileView2 mSuperFileView2);

	}


}
