// Stand-in for the score service's board screen: lists the kept scores of the extra "mode".
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists only scores n kept in this process; the real service's screen loads online boards.
 */
public class LeaderboardsScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Double> scores = n.scores(getIntent().getIntExtra("mode", 0));
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < scores.size(); i++) {
			double s = scores.get(i);
			rows.add((i + 1) + ". " + (s == Math.rint(s) ? String.valueOf((long) s) : String.valueOf(s)));
		}
		if (rows.isEmpty()) {
			rows.add("No scores yet");
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
		setContentView(list);
	}
}
