/*
 * Collects one name from the user and returns it to the calling screen as the "input_name_result"
 * extra. onCreate calls initView, which reads the "input_key" type and any prefilled "input_name"
 * from the intent. initView then calls initActionBar, which uses that type to choose the title,
 * the tips and the hint text. The finish button returns the trimmed text with RESULT_OK, or shows
 * the hint as a toast when the text is blank.
 */
package com.peldavan.mobile.gui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mobile.R;
import com.peldavan.mobile.base.BaseActivity;
import com.peldavan.mobile.toast.ToastHelper;

public class InputNameActivity extends BaseActivity{

	/* --- variable --- */
	private TextView tip1View, tip2View;
	private EditText nameInput;
	private Button finishButton;
	/**
	 * Name type from the "input_key" extra, defaulting to 199 when the extra is missing;
	 * initActionBar branches on it.
	 */
	private int nameType;
	/**
	 * Set only in initActionBar and used both as the input hint and as the toast text for blank
	 * input; it stays null for any type other than 199, 200 or 201.
	 */
	private String hintText;
	
	/* --- method --- */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_input_name);
		initView();
		initData();
		initListener();
	}
	
	@Override
	public void initActionBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);  
		TextView tvTitle = (TextView) toolbar.findViewById(R.id.tv_actionbar_title); 
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);  
        actionBar.setDisplayShowTitleEnabled(false); 
        
        toolbar.setNavigationIcon(R.drawable.ic_nav_back);
        
        // 199: real name
        if (nameType == 199) {
        	tvTitle.setText(R.string.real_name);
        	hintText = getString(R.string.input_verify_realname);
		}
        
        // 200: English name
        if (nameType == 200) {
        	tvTitle.setText(R.string.enname);
        	hintText = getString(R.string.input_enname);
        	tip1View.setText(R.string.inputNameTips3);
        	tip2View.setVisibility(View.GONE);
		}
        
        // Type 201 clears the hint, so the field shows no hint and a blank submit shows an empty
        // toast; the title and tips keep their layout values.
        if (nameType == 201) {
        	hintText = "";
		}
		
	}

	@Override
	public void initView() {
		// Must be read before initActionBar runs, because every title and hint branch there
		// depends on nameType.
		nameType = getIntent().getIntExtra("input_key", 199);
		String name = getIntent().getStringExtra("input_name");
		
		tip1View = (TextView) findViewById(R.id.tvTip1);
		tip2View = (TextView) findViewById(R.id.tvTip2);
		
		// Called after the tip views are found, since type 200 changes them, and before setHint,
		// since hintText is only assigned here.
		initActionBar();
		
		nameInput = (EditText) findViewById(R.id.edtInputName);
		// A prefilled name replaces the hint and puts the cursor at its end; for "Ann" the
		// selection is 3.
		if (TextUtils.isEmpty(name)) {
			nameInput.setHint(hintText);
		}else{
			nameInput.setText(name);
			nameInput.setSelection(name.length());
		}
		
		finishButton = (Button) findViewById(R.id.btnFinished);
		finishButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty, so "  " triggers the toast
				// instead of returning a blank name.
				String nameResult = nameInput.getText().toString().trim();
				if (TextUtils.isEmpty(nameResult)) {
					ToastHelper.makeText(InputNameActivity.this, hintText, Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent();
					intent.putExtra("input_name_result", nameResult);
					setResult(RESULT_OK, intent);
					finish();
				}
				
			}
		});
		
	}

	@Override
	public void initData() {
		getDataFromNet();
	}

	@Override
	public void initListener() {

	}

	@Override
	public void getDataFromNet() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow closes the screen without calling setResult, so the caller
		// receives RESULT_CANCELED and no name.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
