/*
 * Lists every saved record from DbAdapter in a two-line row, name above and content below, and
 * lets the delete image remove them all. Each action opens its own DbAdapter and closes it
 * afterwards. After a delete, filldata queries again and gives the list a new adapter, so the
 * emptied table shows at once.
 */
package com.peldaren;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.peldaren.database.DbAdapter;

public class recordlist extends Activity {
	private DbAdapter mdbHelper;
	private Cursor mRecordcursor;
	private ImageView imagedelete;

	private static ListView myView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去掉Activity上面的标题栏

		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordlist);
		
		imagedelete = (ImageView)findViewById(R.id.delete);
		myView = (ListView)findViewById(R.id.recordlistview);
		
		filldata(myView);

		imagedelete.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				// The delete runs before the list is refilled, so the refill reads the emptied
				// table.
				deleteall();
				filldata(myView);
			}
		});

	}

	private void deleteall() {
		mdbHelper = new DbAdapter(this);
		mdbHelper.open();
		mdbHelper.delete();
		mdbHelper.close();
	}

	/**
	 * startManagingCursor hands the cursor's lifecycle to the activity; the names in from must
	 * match the column names in the cursor returned by getall.
	 */
	private void filldata(ListView lv) {
		mdbHelper = new DbAdapter(this);
		mdbHelper.open();
		mRecordcursor = mdbHelper.getall();
		
		startManagingCursor(mRecordcursor);
		String[] from = new String[] { "name", "content"};
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_2, mRecordcursor, from,
				new int[] { android.R.id.text1,android.R.id.text2 });
		lv.setAdapter(adapter);
		mdbHelper.close();
	}

	

}
