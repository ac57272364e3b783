package com.zenrelin.edoor.bean.find;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The spinners of the name card forms (service type, service range): each row shows the item's
 * name. Both layouts are a TextView. The adapter shows the caller's list, so the callers refill it
 * and call notifyDataSetChanged.
 */
public class PublicSpinnerAdapter extends ArrayAdapter<PublicSpinnerEntity> {

	public PublicSpinnerAdapter(Context context, int resource, int dropDownResource,
			List<PublicSpinnerEntity> list) {
		super(context, resource, list);
		setDropDownViewResource(dropDownResource);
	}
}
