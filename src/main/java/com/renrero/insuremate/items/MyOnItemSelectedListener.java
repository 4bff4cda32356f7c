package com.renrero.insuremate.items;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

/**
 * Keeps the room spinner's position in AddUpdateItemActivity.getRoomIdVar, the index into arr2
 * that the save sends as the room id.
 */
public class MyOnItemSelectedListener implements OnItemSelectedListener {

	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		AddUpdateItemActivity.getRoomIdVar = pos;
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
