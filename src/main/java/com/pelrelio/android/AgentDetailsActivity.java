/*
 * Shows the agent details layout and does nothing else; it holds no state or logic.
 */
package com.pelrelio.android;

import android.app.Activity;
import android.os.Bundle;

public class AgentDetailsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_details);
	}
}
