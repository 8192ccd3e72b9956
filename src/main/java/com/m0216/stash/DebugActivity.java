package com.m0216.stash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Started by SketchApplication's crash handler. Shows the stack trace from the "error" extra.
 */
public class DebugActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		TextView textview1 = new TextView(this);
		textview1.setText(getIntent().getStringExtra("error"));
		textview1.setTextIsSelectable(true);
		ScrollView vscroll1 = new ScrollView(this);
		vscroll1.addView(textview1);
		setContentView(vscroll1);
	}
}
