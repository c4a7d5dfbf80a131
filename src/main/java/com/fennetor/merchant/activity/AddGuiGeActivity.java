/*
 * Edits one product specification, made of a name plus rows of model name and price, and returns
 * it as one string "name=model:price,model:price" in the "GUIGE" result extra. onCreate either
 * parses an incoming "GUIGE" string into rows through fillGuiGe and addGuiGeRow, or starts with
 * one blank row. Rows exist only as children of llGuigeBg, which every method reads or edits.
 * saveGuige validates the rows and may ask for confirmation, then hands off to returnResult, which
 * also rejects duplicate model names and finishes. removeGuiGeRow keeps at least one row on
 * screen.
 */
package com.fennetor.merchant.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppUtils;

@ContentView(R.layout.add_guige)
public class AddGuiGeActivity extends ParentActivity {
	private LayoutInflater inflater;//布局管理器
	private Calendar calendar = Calendar.getInstance();

	@Bind(R.id.ll_guige_bg)
	LinearLayout llGuigeBg;
	@Bind(R.id.tv_add_guige)
	TextView addAvailableTime;
	@Bind(R.id.et_guige_name)
	EditText etGuigeName;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Binding must happen before the row-building calls below, because fillGuiGe and
		// addAnotherGuige both read llGuigeBg.
		ButterKnife.bind(this);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//加载布局管理器

		setAppBar("添加规格","保存");

		String str = getIntent().getStringExtra("GUIGE");
		if(!TextUtils.isEmpty(str)){
			// For "size=S:10,M:12" the name becomes "size" and "S:10,M:12" goes to fillGuiGe. The
			// -1 limit keeps a trailing empty part, so "size=" yields "" and produces one blank
			// row instead of a missing index.
			etGuigeName.setText(str.split("=")[0]);
			fillGuiGe(str.split("=", -1)[1]);
		} else {
			addAnotherGuige();
		}

		if (AppUtils.isDeliverType()) {
			etGuigeName.setHint("请输入服务规格，如：型号/清洗方式/维修方式");
		}

	}

	/**
	 * 点击确定按钮
	 */
	@Event(R.id.ll_app_bar_menu_1)
	private void saveGuige(View v){
		// The spec name is required before any row is examined.
		if(TextUtils.isEmpty(etGuigeName.getText().toString())){
			mHelper.showToast("请输入规格名");
		} else {
			if(llGuigeBg.getChildCount()>=1){
				// Each row needs both a name and a price, and the price must pass
				// AppUtils.isNumberOrEmpty; the first row that fails shows a toast and stops the
				// save.
				for(int i = 0;i<llGuigeBg.getChildCount();i++){
					EditText etXinghaoName = (EditText) llGuigeBg.getChildAt(i).findViewById(R.id.et_xinghao_name);
					EditText etXinghaoPrice = (EditText) llGuigeBg.getChildAt(i).findViewById(R.id.et_xinghao_price);
					String name = etXinghaoName.getText().toString();
					String price = etXinghaoPrice.getText().toString();
					if(TextUtils.isEmpty(name)||TextUtils.isEmpty(price)||TextUtils.isEmpty(etGuigeName.getText().toString())){
						mHelper.showToast("请将信息填写完整");
						return;
					}
					else if(!AppUtils.isNumberOrEmpty(price)) {
						mHelper.showToast("请将信息填写完整");
						return;
					}
					else if(new Double(price)<=0) {
						new AlertDialog.Builder(this)
								.setTitle("您所设置的含规格的商品价格为0元，请确认是否保存？")
								.setPositiveButton("确认", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										returnResult();
									}
								})
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).create().show();
						// Returning here keeps returnResult below from running before the user
						// answers the dialog.
						return;
					}
				}
				returnResult();
			} else {
				mHelper.showToast("请输入至少一个型号");
			}
		}
	}

	/**
	 * Rows with an empty name or price are skipped. Trace with name "size" and rows S/10 and M/12:
	 * "size=", then "size=S:10,", then "size=S:10,M:12,", and on the last row the trailing comma
	 * is cut, giving "size=S:10,M:12".
	 */
	public void returnResult(){
		String guige = "";
		List<String> mlist = new ArrayList<String>();
		for(int i = 0;i<llGuigeBg.getChildCount();i++){
			if(i==0){
				guige += etGuigeName.getText().toString()+"=";
			}
			EditText etXinghaoName = (EditText) llGuigeBg.getChildAt(i).findViewById(R.id.et_xinghao_name);
			EditText etXinghaoPrice = (EditText) llGuigeBg.getChildAt(i).findViewById(R.id.et_xinghao_price);
			String name = etXinghaoName.getText().toString();
			String price = etXinghaoPrice.getText().toString();
			if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(price)){
				//判断规格名是否唯一
				if(mlist.contains(name.trim().replace(" ", ""))){
					mHelper.showToast("规格型号重复，请检查后重新编辑提交");
					return;
				} else {
					mlist.add(name.trim().replace(" ", ""));
				}
				guige += name+":"+price;
				guige += ",";
				if(i==llGuigeBg.getChildCount()-1){
					guige = guige.substring(0, guige.length()-1);
				}
			}
		}
		Log.d("DEBUG", "guige = "+guige);

		Intent data = new Intent();
		data.putExtra("GUIGE", guige);
		// The string goes back with RESULT_CANCELED rather than RESULT_OK.
		setResult(RESULT_CANCELED, data);
		finish();
	}

	/**
	 * 填充界面显示规格列表
	 */
	private void fillGuiGe(String guige) {
		if(TextUtils.isEmpty(guige)){
			llGuigeBg.removeAllViews();
			addAnotherGuige();
		} else {
			// Each comma-separated entry is split on ':' into model and price; for example "S:10"
			// becomes a row S priced 10.
			for(int i = 0;i<guige.split(",").length;i++){
				String guigeName = guige.split(",")[i].split(":")[0];
				String guigePrice = guige.split(",")[i].split(":")[1];
				addGuiGeRow(guigeName,guigePrice);
			}
		}
	}

	public void addGuiGeRow(String name,String price){
		final View row = inflater.inflate(
				R.layout.item_add_guige, null);//准备布局
		llGuigeBg.addView(row);
		EditText etXinghaoName = (EditText) row.findViewById(R.id.et_xinghao_name);
		EditText etXinghaoPrice = (EditText) row.findViewById(R.id.et_xinghao_price);
		if (AppUtils.isDeliverType()) {
			etXinghaoName.setHint("请输入具体内容，如：iPhone6/拆洗/刷新");
		}
		etXinghaoName.setText(name);
		// Any "元" in the price is dropped, so "10元" shows as 10.
		etXinghaoPrice.setText(price.replace("元", ""));
		// Each delete button captures its own row, so removal targets that row whatever its
		// current position.
		View llDelXinghao = row.findViewById(R.id.ll_del_xinghao);
		llDelXinghao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeGuiGeRow(row);
			}
		});
	}

	private void removeGuiGeRow(View row){
		// Refuses to remove the only remaining row, so saveGuige always has at least one row to
		// check.
		if(llGuigeBg.getChildCount()>1){
			llGuigeBg.removeView(row);
		} else {
			showToast("至少编辑一个型号");
		}
	}

	/**
	 * + 添加更多
	 */
	@OnClick(R.id.tv_add_guige)
	public void addAnotherGuige(){
		// Appends an empty row. It is called from the add-text click wired in the view binder,
		// from onCreate when no spec arrives, and from fillGuiGe when the spec has no rows.
		final View row = inflater.inflate(
				R.layout.item_add_guige, null);//准备布局

		EditText etXinghaoName = (EditText) row.findViewById(R.id.et_xinghao_name);
		if (AppUtils.isDeliverType()) {
			etXinghaoName.setHint("请输入具体内容，如：iPhone6/拆洗/刷新");
		}

		llGuigeBg.addView(row);//加入容器
		View llDelXinghao = row.findViewById(R.id.ll_del_xinghao);
		llDelXinghao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeGuiGeRow(row);
			}
		});
	}
}
