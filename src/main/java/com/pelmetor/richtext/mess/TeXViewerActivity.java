/*
 * Activity that shows the formula passed in the "arg_latex" intent extra in a TeXView, and closes
 * when that view is tapped.
 */
package com.pelmetor.richtext.mess;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelmetor.richtext.R;

public class TeXViewerActivity extends Activity {

	private String latex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tex_viewer);
		latex = getIntent().getStringExtra("arg_latex");
		// With a missing or empty extra the layout shows with no formula and no tap listener.
		if(TextUtils.isEmpty(latex))
			return;
		TeXView tex = (TeXView) findViewById(R.id.tex);
		tex.setLatex(latex);
		tex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
