package com.drabetia.dictionary.japanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchTest
{
	static ArrayList<String> rows(RecyclerView list)
	{
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
		{
			View row = list.getChildAt(i);
			StringBuilder sb = new StringBuilder();
			for (int id : new int[]{R.id.title, R.id.word, R.id.def})
			{
				TextView tv = (TextView) row.findViewById(id);
				if (tv != null && tv.getVisibility() == View.VISIBLE && tv.getText().length() > 0)
					sb.append(sb.length() > 0 ? " | " : "").append(tv.getText());
			}
			if (sb.length() > 0) texts.add(sb.toString());
		}
		return texts;
	}

	@Test
	public void typingFindsRows()
	{
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText input = (EditText) a.findViewById(R.id.search_input);
		RecyclerView list = (RecyclerView) a.findViewById(R.id.result_list);

		input.setText("neko");
		shadowOf(Looper.getMainLooper()).idle();
		ArrayList<String> r = rows(list);
		System.out.println(r);
		assertEquals(a.getString(R.string.suggestions), r.get(0));
		assertTrue(r.get(1), r.get(1).startsWith("猫 (ねこ)  neko | cat"));
	}
}
