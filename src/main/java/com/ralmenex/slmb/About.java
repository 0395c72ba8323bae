/*
 * Shows an about screen that returns to the main activity when the back key is pressed or the
 * screen's root layout is tapped, and shows a fixed long toast from its help button. Both return
 * paths go through backToMain, which sets an OK result carrying an empty "txt" extra, finishes the
 * activity and applies a slide animation.
 */
package com.ralmenex.slmb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class About extends Activity{	
	/**
	 * Holds the activity itself, because inside the anonymous click listeners "this" refers to the
	 * listener rather than a Context.
	 */
	private Context context;
	CommonFunction commonFunction;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key still reaches super after backToMain has already finished this activity
		// with a result.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			backToMain();
		}
		return super.onKeyDown(keyCode, event);
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about); 
		
		
		commonFunction = new CommonFunction();
		context =  this;
		
		RelativeLayout aboutLayout = (RelativeLayout) findViewById(R.id.about);
		aboutLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backToMain();
			}
		});
		
		Button littleHelpButton = (Button) findViewById(R.id.littleHelp) ;
		littleHelpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				commonFunction.showToast("品古韵诗词，犹如一杯美酒！",context,"long");
			}
		});
	}
	
	
	public void backToMain() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		Bundle bundle = new Bundle();  
        bundle.putString("txt", "");  
        intent.putExtras(bundle);
		// The result is set before finish so that the calling activity receives RESULT_OK with the
		// extras.
		setResult(RESULT_OK, intent);
		finish();
		// Called after finish so that these animations replace the default exit transition.
		overridePendingTransition(R.anim.push_up_out1, R.anim.push_up_in1);
	}
	
	
	
	
}
