package com.sohu.blog.lzn1007.pvz;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * Game-over screen of a lost adventure, pair match or link-up. It shows pvz_end_bk until a tap
 * or Back finishes it, and the screen below it shows again.
 */
public class End extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.end);
		Ad.f_get_layout(this, (RelativeLayout)findViewById(R.id.RelativeLayout01));
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public boolean onTouchEvent(MotionEvent event){
		if(event.getAction()==MotionEvent.ACTION_DOWN)
			finish();
		return true;
	}
}
